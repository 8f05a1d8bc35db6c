package com.elveria.stub;

import com.elveria.platform.arrow.ArrowRecordBatchReader;
import com.elveria.platform.catalyst.data.InternalArray;
import com.elveria.platform.catalyst.data.InternalMap;
import com.elveria.platform.catalyst.data.InternalRow;

import cz.calvadex.DataType;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionWorkerServiceGrpc;
import io.grpc.stub.StreamObserver;
import org.apache.arrow.compression.CommonsCompressionFactory;
import org.apache.arrow.memory.BufferAllocator;
import org.apache.arrow.memory.RootAllocator;
import org.apache.arrow.vector.ipc.ArrowStreamReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the ingestion worker (not the real service). Each MutateRequest on the Mutate stream
 * is decoded with the SDK's own ArrowRecordBatchReader against the table's schema as the controller
 * hands it out now, its rows are kept per table with their operation (readable through rows(), and
 * logged), and it is answered SUCCESS with the request's batch id and the server token of the
 * table's writes since their last commit (one tablet, id 0). answerWith makes the next
 * requests be answered with another code and not kept, as a worker that refuses a batch. On the
 * MultiMutate stream each inner request is handled so, and answered in order.
 */
public final class IngestionWorkerServer extends IngestionWorkerServiceGrpc.IngestionWorkerServiceImplBase {
    private static final Logger LOG = LoggerFactory.getLogger(IngestionWorkerServer.class);

    private final Function<IngestionV2.TableIdentifier, IngestionV2.StreamSchema> schemas;
    private final Map<String, List<WorkerRow>> rows = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, String>> serverTokens = new ConcurrentHashMap<>();
    private final AtomicInteger refusals = new AtomicInteger(0);
    private volatile IngestionV2.Code refusalCode;

    /**
     * -Dstandin.igs-worker.refusals=N (and .refusal.code, default THROTTLED) refuses the first N requests.
     */
    public IngestionWorkerServer(Function<IngestionV2.TableIdentifier, IngestionV2.StreamSchema> schemas) {
        this.schemas = schemas;
        answerWith(IngestionV2.Code.valueOf(System.getProperty("standin.igs-worker.refusal.code", "THROTTLED")),
                Integer.getInteger("standin.igs-worker.refusals", 0));
    }

    /**
     * The next times requests are answered with code and their rows dropped.
     */
    public void answerWith(IngestionV2.Code code, int times) {
        refusalCode = code;
        refusals.set(times);
    }

    public List<WorkerRow> rows(String schemaName, String tableName) {
        return rows.getOrDefault(schemaName + "." + tableName, Collections.emptyList());
    }

    /**
     * Commits the table's writes since its last commit: the tokens must be the ones handed out for
     * them; the next writes get a new token.
     */
    public void commit(IngestionV2.TableIdentifier table, Map<Long, String> tokens) throws IOException {
        String key = table.getSchemaName() + "." + table.getTableName();
        if (!serverTokens.remove(key, tokens)) {
            throw new IOException(String.format("server tokens %s of %s were not handed out by the worker", tokens, key));
        }
    }

    @Override
    public StreamObserver<IngestionV2.MutateRequest> mutate(StreamObserver<IngestionV2.MutateResponse> responseObserver) {
        return answer(responseObserver, this::handle);
    }

    /**
     * Each inner request is handled as on the Mutate stream; their answers go back in order.
     */
    @Override
    public StreamObserver<IngestionV2.MultiMutateRequest> multiMutate(StreamObserver<IngestionV2.MultiMutateResponse> responseObserver) {
        return answer(responseObserver, request -> {
            IngestionV2.MultiMutateResponse.Builder response = IngestionV2.MultiMutateResponse.newBuilder().setBatchId(request.getBatchId())
                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS));
            request.getMutateRequestsList().forEach(inner -> response.addMutateResponses(handle(inner)));
            return response.build();
        });
    }

    private static <Req, Resp> StreamObserver<Req> answer(StreamObserver<Resp> responseObserver, Function<Req, Resp> handler) {
        return new StreamObserver<Req>() {
            @Override
            public void onNext(Req request) {
                Resp response = handler.apply(request);
                synchronized (responseObserver) {
                    responseObserver.onNext(response);
                }
            }

            @Override
            public void onError(Throwable t) {
                LOG.info("mutate stream ended by client: {}", t.toString());
            }

            @Override
            public void onCompleted() {
                synchronized (responseObserver) {
                    responseObserver.onCompleted();
                }
            }
        };
    }

    private IngestionV2.MutateResponse handle(IngestionV2.MutateRequest request) {
        IngestionV2.MutateResponse.Builder response = IngestionV2.MutateResponse.newBuilder().setBatchId(request.getBatchId());
        if (refusals.getAndUpdate(n -> Math.max(n - 1, 0)) > 0) {
            return response.setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(refusalCode)
                    .setErrorMessage("stand-in answers " + refusalCode)).build();
        }
        try {
            List<WorkerRow> decoded = decode(request);
            IngestionV2.TableIdentifier table = request.getTableIdent();
            rows.computeIfAbsent(table.getSchemaName() + "." + table.getTableName(),
                    key -> Collections.synchronizedList(new ArrayList<>())).addAll(decoded);
            LOG.info("batch {} of {}.{}: {}", request.getBatchId(), table.getSchemaName(), table.getTableName(), decoded);
            return response.setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS))
                    .putAllServerTokens(serverTokens.computeIfAbsent(table.getSchemaName() + "." + table.getTableName(),
                            key -> Collections.singletonMap(0L, UUID.randomUUID().toString()))).build();
        } catch (Throwable t) {
            LOG.error("batch {} can not be decoded.", request.getBatchId(), t);
            return response.setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.FAILED)
                    .setErrorMessage(String.valueOf(t))).build();
        }
    }

    private List<WorkerRow> decode(IngestionV2.MutateRequest request) throws IOException {
        List<IngestionV2.DataField> fields = schemas.apply(request.getTableIdent()).getDataFieldsList();
        IngestionV2.DataBlock block = request.getDataBlock();
        List<WorkerRow> result = new ArrayList<>();
        try (BufferAllocator allocator = new RootAllocator();
             ArrowStreamReader reader = new ArrowStreamReader(new ByteArrayInputStream(block.getArrowPayload().toByteArray()),
                     allocator, CommonsCompressionFactory.INSTANCE)) {
            reader.loadNextBatch();
            ArrowRecordBatchReader batchReader = new ArrowRecordBatchReader(reader.getVectorSchemaRoot());
            for (int rowId = 0; rowId < batchReader.getRowCount(); rowId++) {
                InternalRow row = batchReader.read(rowId);
                List<Object> values = new ArrayList<>();
                for (int i = 0; i < fields.size(); i++) {
                    DataType type = fields.get(i).getType();
                    values.add(toJava(InternalRow.createFieldGetter(type, i).getFieldOrNull(row), type));
                }
                IngestionV2.OperationType operation = block.hasRowOpTypeList()
                        ? block.getRowOpTypeList().getOpTypes(rowId) : block.getBlockOpType();
                result.add(new WorkerRow(operation, values));
            }
        }
        return result;
    }

    /**
     * Copies nested values out of the Arrow vectors: arrays become lists, maps linked maps and
     * structs lists of their fields.
     */
    private static Object toJava(Object value, DataType type) {
        if (value == null) {
            return null;
        }
        switch (type.getCategory()) {
            case ARRAY: {
                DataType elementType = type.getArrayTypeInfo().getElementType();
                return toList((InternalArray) value, elementType);
            }
            case MAP: {
                InternalMap map = (InternalMap) value;
                List<Object> keys = toList(map.keyArray(), type.getMapTypeInfo().getKeyType());
                List<Object> values = toList(map.valueArray(), type.getMapTypeInfo().getValueType());
                Map<Object, Object> result = new LinkedHashMap<>();
                for (int i = 0; i < keys.size(); i++) {
                    result.put(keys.get(i), values.get(i));
                }
                return result;
            }
            case STRUCT: {
                List<StructTypeInfo.Field> fields = type.getStructTypeInfo().getFieldsList();
                List<Object> result = new ArrayList<>();
                for (int i = 0; i < fields.size(); i++) {
                    DataType fieldType = fields.get(i).getType();
                    result.add(toJava(InternalRow.createFieldGetter(fieldType, i).getFieldOrNull((InternalRow) value), fieldType));
                }
                return result;
            }
            default:
                return value;
        }
    }

    private static List<Object> toList(InternalArray array, DataType elementType) {
        InternalArray.ElementGetter getter = InternalArray.createElementGetter(elementType);
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            result.add(toJava(getter.getElementOrNull(array, i), elementType));
        }
        return result;
    }

    /**
     * One row as the worker keeps it: its operation and its column values in schema order.
     */
    public static final class WorkerRow {
        public final IngestionV2.OperationType operation;
        public final List<Object> values;

        WorkerRow(IngestionV2.OperationType operation, List<Object> values) {
            this.operation = operation;
            this.values = values;
        }

        @Override
        public String toString() {
            return operation + values.toString();
        }
    }
}
