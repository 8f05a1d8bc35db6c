/*
 * Turns the rows of one table into a single Arrow record batch plus side data. The constructor
 * builds one VectorSchemaRoot from the table's Arrow schema and one field writer per top-level
 * vector. Each write hands a row to every field writer by column index and records the row's set
 * columns and operation type. finish fixes the row count on the root, and the encode methods then
 * read that collected state. Compression stays off unless setCompression is called before
 * encodeArrowRow.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.arrow.writer.ArrayWriter;
import com.elveria.platform.arrow.writer.ArrowFieldWriter;
import com.elveria.platform.arrow.writer.BinaryWriter;
import com.elveria.platform.arrow.writer.BooleanWriter;
import com.elveria.platform.arrow.writer.ByteWriter;
import com.elveria.platform.arrow.writer.DateWriter;
import com.elveria.platform.arrow.writer.DecimalWriter;
import com.elveria.platform.arrow.writer.DoubleWriter;
import com.elveria.platform.arrow.writer.FixedSizeBinaryWriter;
import com.elveria.platform.arrow.writer.FloatWriter;
import com.elveria.platform.arrow.writer.IntegerWriter;
import com.elveria.platform.arrow.writer.IntervalDayWriter;
import com.elveria.platform.arrow.writer.IntervalYearWriter;
import com.elveria.platform.arrow.writer.LongWriter;
import com.elveria.platform.arrow.writer.MapWriter;
import com.elveria.platform.arrow.writer.ShortWriter;
import com.elveria.platform.arrow.writer.StringWriter;
import com.elveria.platform.arrow.writer.StructWriter;
import com.elveria.platform.arrow.writer.TimestampWriter;
import com.elveria.platform.client.api.ArrowRow;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.apache.arrow.memory.BufferAllocator;
import org.apache.arrow.memory.RootAllocator;
import org.apache.arrow.vector.BigIntVector;
import org.apache.arrow.vector.BitVector;
import org.apache.arrow.vector.DateDayVector;
import org.apache.arrow.vector.DecimalVector;
import org.apache.arrow.vector.DurationVector;
import org.apache.arrow.vector.FieldVector;
import org.apache.arrow.vector.FixedSizeBinaryVector;
import org.apache.arrow.vector.Float4Vector;
import org.apache.arrow.vector.Float8Vector;
import org.apache.arrow.vector.IntVector;
import org.apache.arrow.vector.IntervalYearVector;
import org.apache.arrow.vector.SmallIntVector;
import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.TinyIntVector;
import org.apache.arrow.vector.ValueVector;
import org.apache.arrow.vector.VarBinaryVector;
import org.apache.arrow.vector.VarCharVector;
import org.apache.arrow.vector.VectorSchemaRoot;
import org.apache.arrow.vector.compression.CompressionCodec;
import org.apache.arrow.vector.compression.CompressionUtil;
import org.apache.arrow.vector.compression.NoCompressionCodec;
import org.apache.arrow.vector.complex.ListVector;
import org.apache.arrow.vector.complex.MapVector;
import org.apache.arrow.vector.complex.StructVector;
import org.apache.arrow.vector.ipc.ArrowStreamWriter;
import org.apache.arrow.vector.ipc.message.IpcOption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Encodes ArrowRows of one table into an Arrow record batch, the counterpart of
 * ArrowRecordBatchReader. Use: write each row, finish, then read the operation types, the is-set
 * bitmaps and the payload, and close.
 */
public class ArrowRecordBatchWriter {
    /**
     * Writers with pooled allocation share this root and take a child of it each.
     */
    private static final BufferAllocator POOLED_ALLOCATOR = new RootAllocator();

    private final ArrowTable arrowTable;
    /**
     * Either a child of the shared pooled root or a RootAllocator of its own; close releases it
     * after the root.
     */
    private final BufferAllocator allocator;
    /**
     * Holds one vector per schema field, in schema order.
     */
    private final VectorSchemaRoot root;
    /**
     * Index i here matches column i of the root and bit i of a row's columns bit set.
     */
    private final List<ArrowFieldWriter> fieldWriters;
    /**
     * Columns set by each written row, in write order.
     */
    private final List<BitSet> columnsBitSets = new ArrayList<>();
    /**
     * Holds one entry per row for ACID tables, otherwise the distinct types in first-seen order.
     */
    private final List<IngestionV2.OperationType> operationTypes = new ArrayList<>();
    /**
     * Counts written rows; the root learns it only in finish.
     */
    private int rowCount;

    /**
     * These three stay at no compression until setCompression replaces them.
     */
    private CompressionUtil.CodecType codecType = CompressionUtil.CodecType.NO_COMPRESSION;
    private CompressionCodec.Factory compressionFactory = NoCompressionCodec.Factory.INSTANCE;
    private Optional<Integer> compressionLevel = Optional.empty();

    /**
     * capacity is the expected row count; the vectors are allocated for it up front and grow past
     * it. With 0 they are allocated on the first value.
     */
    public ArrowRecordBatchWriter(ArrowTable arrowTable, boolean pooledAllocatorSupport, int capacity) {
        this.arrowTable = arrowTable;
        // The child starts with no reservation and has no limit beyond Long.MAX_VALUE.
        this.allocator = pooledAllocatorSupport ?
                POOLED_ALLOCATOR.newChildAllocator("ArrowRecordBatchWriter", 0, Long.MAX_VALUE) : new RootAllocator();
        this.root = VectorSchemaRoot.create(arrowTable.getArrowSchema().getSchema(), allocator);
        // A negative capacity also skips allocateNew.
        if (capacity > 0) {
            root.getFieldVectors().forEach(vector -> vector.setInitialCapacity(capacity));
            root.allocateNew();
        }
        // Writers are built in vector order, so the loop index in write addresses the matching
        // column.
        this.fieldWriters = root.getFieldVectors().stream().map(this::createFieldWriter).collect(Collectors.toList());
    }

    /**
     * Selects the codec through ArrowCompressionUtil: "lz4" or "zstd" in any case, anything else
     * leaves the batch uncompressed. A null level keeps the codec's default.
     */
    public void setCompression(String type, Integer level) {
        this.codecType = ArrowCompressionUtil.getCodecType(type);
        // Codec type and factory come from the same string, so the stream writer gets a consistent
        // pair.
        this.compressionFactory = ArrowCompressionUtil.getCompressionCodecFactory(type);
        // An empty Optional lets ArrowStreamWriter use the codec's default level.
        this.compressionLevel = Optional.ofNullable(level);
    }

    public void write(ArrowRow row) {
        BitSet columnsBitSet = row.getColumnsBitSet();
        for (int i = 0; i < fieldWriters.size(); i++) {
            // Every writer is called for every row, with a flag telling whether the row set that
            // column; how an unset column is stored is up to the writer.
            fieldWriters.get(i).write(row, i, columnsBitSet.get(i));
        }
        columnsBitSets.add(columnsBitSet);
        // An ACID table keeps one operation type per row; other tables keep each type once.
        if (arrowTable.getIgsTableType() == Ingestion.IGSTableType.ACID
                || !operationTypes.contains(row.getOperationType())) {
            // Example: a non-ACID table writing rows of types A, A, B keeps [A, B]; an ACID table
            // keeps [A, A, B].
            operationTypes.add(row.getOperationType());
        }
        rowCount++;
    }

    public void finish() {
        // Writers finish before the row count is set, so the root reports rowCount only once all
        // columns are complete.
        fieldWriters.forEach(ArrowFieldWriter::finish);
        root.setRowCount(rowCount);
    }

    public List<IngestionV2.OperationType> getOperationTypes() {
        return operationTypes;
    }

    /**
     * One bitmap per column, in column order, each of (rows + 7) / 8 bytes; bit r % 8 of byte r / 8
     * is set when row r set the column. Example: 9 rows and 3 columns give 6 bytes.
     */
    public byte[] encodeIsSetBitMaps() {
        // With 0 rows this is 0, and the result is an empty array.
        int bytesPerColumn = (rowCount + 7) / 8;
        byte[] bitMaps = new byte[bytesPerColumn * fieldWriters.size()];
        for (int row = 0; row < rowCount; row++) {
            BitSet columnsBitSet = columnsBitSets.get(row);
            // Set bits at or beyond the column count are ignored, so a row's bit set cannot write
            // past the array.
            for (int column = columnsBitSet.nextSetBit(0); column >= 0 && column < fieldWriters.size();
                 column = columnsBitSet.nextSetBit(column + 1)) {
                // Example: with 9 rows, bytesPerColumn is 2; row 8 setting column 2 sets bit 0 of
                // byte 2 * 2 + 8 / 8 = 5.
                bitMaps[column * bytesPerColumn + row / 8] |= (byte) (1 << (row % 8));
            }
        }
        return bitMaps;
    }

    /**
     * The batch as an Arrow IPC stream, schema message first, so a reader needs nothing else to
     * decode it.
     */
    public byte[] encodeArrowRow() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No dictionary provider is passed; try-with-resources closes the writer and its channel
        // before the bytes are read.
        try (ArrowStreamWriter writer = new ArrowStreamWriter(root, null, Channels.newChannel(out), IpcOption.DEFAULT,
                compressionFactory, codecType, compressionLevel)) {
            writer.start();
            // Writes the single batch held by the root, so finish must have set the row count
            // first.
            writer.writeBatch();
            writer.end();
        }
        return out.toByteArray();
    }

    public void close() {
        // The root is closed first because closing an Arrow allocator that still has buffers
        // outstanding throws.
        root.close();
        allocator.close();
    }

    /**
     * Mirrors ArrowRecordBatchReader.createFieldReader: map, list and struct children get their own
     * writers.
     */
    private ArrowFieldWriter createFieldWriter(final ValueVector vector) {
        ArrowFieldWriter fieldWriter;
        // Order matters only where types are related: MapVector extends ListVector in Arrow, so
        // the map branch must come before the list branch.
        if (vector instanceof BitVector) {
            fieldWriter = new BooleanWriter((BitVector) vector);
        } else if (vector instanceof TinyIntVector) {
            fieldWriter = new ByteWriter((TinyIntVector) vector);
        } else if (vector instanceof SmallIntVector) {
            fieldWriter = new ShortWriter((SmallIntVector) vector);
        } else if (vector instanceof IntVector) {
            fieldWriter = new IntegerWriter((IntVector) vector);
        } else if (vector instanceof BigIntVector) {
            fieldWriter = new LongWriter((BigIntVector) vector);
        } else if (vector instanceof Float4Vector) {
            fieldWriter = new FloatWriter((Float4Vector) vector);
        } else if (vector instanceof Float8Vector) {
            fieldWriter = new DoubleWriter((Float8Vector) vector);
        } else if (vector instanceof DecimalVector) {
            fieldWriter = new DecimalWriter((DecimalVector) vector);
        } else if (vector instanceof VarCharVector) {
            fieldWriter = new StringWriter((VarCharVector) vector);
        } else if (vector instanceof VarBinaryVector) {
            fieldWriter = new BinaryWriter((VarBinaryVector) vector);
        } else if (vector instanceof DateDayVector) {
            fieldWriter = new DateWriter((DateDayVector) vector);
        } else if (vector instanceof TimeStampVector) {
            fieldWriter = new TimestampWriter((TimeStampVector) vector);
        } else if (vector instanceof IntervalYearVector) {
            fieldWriter = new IntervalYearWriter((IntervalYearVector) vector);
        } else if (vector instanceof DurationVector) {
            fieldWriter = new IntervalDayWriter((DurationVector) vector);
        } else if (vector instanceof FixedSizeBinaryVector) {
            fieldWriter = new FixedSizeBinaryWriter((FixedSizeBinaryVector) vector);
        } else if (vector instanceof MapVector) {
            // A map's data vector is a struct whose key and value children get writers of their
            // own.
            StructVector structVector = (StructVector) ((MapVector) vector).getDataVector();
            fieldWriter = new MapWriter((MapVector) vector, createFieldWriter(structVector.getChild(MapVector.KEY_NAME)),
                    createFieldWriter(structVector.getChild(MapVector.VALUE_NAME)));
        } else if (vector instanceof ListVector) {
            fieldWriter = new ArrayWriter((ListVector) vector, createFieldWriter(((ListVector) vector).getDataVector()));
        } else if (vector instanceof StructVector) {
            StructVector structVector = (StructVector) vector;
            List<ArrowFieldWriter> childFieldWriters = new ArrayList<>();
            // For a struct vector, size() is its number of children, so each child field gets a
            // writer in ordinal order.
            for (int i = 0; i < structVector.size(); i++) {
                childFieldWriters.add(createFieldWriter(structVector.getChildByOrdinal(i)));
            }
            fieldWriter = new StructWriter(structVector, childFieldWriters);
        } else {
            // Runs in the constructor, so a table with an unsupported column type fails before any
            // row is written.
            throw new UnsupportedOperationException("not support vector: " + vector.getField());
        }
        return fieldWriter;
    }
}
