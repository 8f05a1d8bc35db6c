package com.elveria.stub;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.CharTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import cz.calvadex.VarCharTypeInfo;
import org.apache.arrow.memory.RootAllocator;
import org.apache.arrow.vector.BaseFixedWidthVector;
import org.apache.arrow.vector.BaseVariableWidthVector;
import org.apache.arrow.vector.BigIntVector;
import org.apache.arrow.vector.BitVector;
import org.apache.arrow.vector.DateDayVector;
import org.apache.arrow.vector.DecimalVector;
import org.apache.arrow.vector.FieldVector;
import org.apache.arrow.vector.Float4Vector;
import org.apache.arrow.vector.Float8Vector;
import org.apache.arrow.vector.IntVector;
import org.apache.arrow.vector.SmallIntVector;
import org.apache.arrow.vector.TimeStampVector;
import org.apache.arrow.vector.TinyIntVector;
import org.apache.arrow.vector.VarBinaryVector;
import org.apache.arrow.vector.VarCharVector;
import org.apache.arrow.vector.VectorSchemaRoot;
import org.apache.arrow.vector.complex.ListVector;
import org.apache.arrow.vector.complex.StructVector;
import org.apache.arrow.vector.ipc.ArrowStreamWriter;
import org.apache.arrow.vector.types.DateUnit;
import org.apache.arrow.vector.types.FloatingPointPrecision;
import org.apache.arrow.vector.types.TimeUnit;
import org.apache.arrow.vector.types.pojo.ArrowType;
import org.apache.arrow.vector.types.pojo.Field;
import org.apache.arrow.vector.types.pojo.FieldType;
import org.apache.arrow.vector.types.pojo.Schema;
import org.roaringbitmap.longlong.Roaring64NavigableMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Part of the lakehouse stand-in (not the real service): the lakehouse column types the stand-in
 * knows, how they are stored in H2, and how H2 values are written as TEXT, CSV and ARROW results.
 * Values are first read into plain Java values: ARRAY as a List, STRUCT as a List of field
 * values, MAP as a List of two-element [key, value] Lists, TIMESTAMP_LTZ as an Instant and
 * TIMESTAMP_NTZ as a LocalDateTime.
 */
final class LakehouseTypes {
  /**
   * Delimiter of each nesting level of a TEXT row: level 0 separates the columns.
   */
  private static final char[] DELIMITERS = {',', ':', '=', 4, 5, 6, 7, 8};
  static final DateTimeFormatter TIMESTAMP_FORMAT = new DateTimeFormatterBuilder()
      .appendPattern("yyyy-MM-dd HH:mm:ss")
      .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
      .toFormatter();

  private LakehouseTypes() {
  }

  /**
   * Parses a lakehouse type such as {@code map<string,array<decimal(10,2)>>}; the text must hold
   * exactly one type.
   */
  static DataType parse(String text) {
    int[] position = {0};
    DataType type = parse(text, position);
    if (position[0] != text.length()) {
      throw new IllegalArgumentException("Unexpected text after type: " + text.substring(position[0]));
    }
    return type;
  }

  private static DataType parse(String text, int[] position) {
    String name = word(text, position).toLowerCase(Locale.ROOT);
    DataType.Builder type = DataType.newBuilder().setNullable(true);
    switch (name) {
      case "tinyint": case "int8": return type.setCategory(DataTypeCategory.INT8).build();
      case "smallint": case "int16": return type.setCategory(DataTypeCategory.INT16).build();
      case "int": case "integer": case "int32": return type.setCategory(DataTypeCategory.INT32).build();
      case "bigint": case "int64": return type.setCategory(DataTypeCategory.INT64).build();
      case "float": case "float32": return type.setCategory(DataTypeCategory.FLOAT32).build();
      case "double": case "float64": return type.setCategory(DataTypeCategory.FLOAT64).build();
      case "boolean": return type.setCategory(DataTypeCategory.BOOLEAN).build();
      case "string": return type.setCategory(DataTypeCategory.STRING).build();
      case "json": return type.setCategory(DataTypeCategory.JSON).build();
      case "binary": return type.setCategory(DataTypeCategory.BINARY).build();
      case "bitmap": return type.setCategory(DataTypeCategory.BITMAP).build();
      case "date": return type.setCategory(DataTypeCategory.DATE).build();
      case "timestamp": case "timestamp_ltz": return type.setCategory(DataTypeCategory.TIMESTAMP_LTZ).build();
      case "timestamp_ntz": return type.setCategory(DataTypeCategory.TIMESTAMP_NTZ).build();
      case "char":
        return type.setCategory(DataTypeCategory.CHAR)
            .setCharTypeInfo(CharTypeInfo.newBuilder().setLength(numbers(text, position, 1)[0])).build();
      case "varchar":
        return type.setCategory(DataTypeCategory.VARCHAR)
            .setVarCharTypeInfo(VarCharTypeInfo.newBuilder().setLength(numbers(text, position, 1)[0])).build();
      case "decimal":
        long[] precisionScale = text.startsWith("(", skipSpaces(text, position)) ? numbers(text, position, 2) : new long[] {10, 0};
        return type.setCategory(DataTypeCategory.DECIMAL).setDecimalTypeInfo(
            DecimalTypeInfo.newBuilder().setPrecision(precisionScale[0]).setScale(precisionScale[1])).build();
      case "array":
        expect(text, position, '<');
        DataType element = parse(text, position);
        expect(text, position, '>');
        return type.setCategory(DataTypeCategory.ARRAY).setArrayTypeInfo(ArrayTypeInfo.newBuilder().setElementType(element)).build();
      case "map":
        expect(text, position, '<');
        DataType key = parse(text, position);
        expect(text, position, ',');
        DataType value = parse(text, position);
        expect(text, position, '>');
        return type.setCategory(DataTypeCategory.MAP)
            .setMapTypeInfo(MapTypeInfo.newBuilder().setKeyType(key).setValueType(value)).build();
      case "struct":
        expect(text, position, '<');
        StructTypeInfo.Builder struct = StructTypeInfo.newBuilder();
        do {
          String field = word(text, position);
          expect(text, position, ':');
          struct.addFields(StructTypeInfo.Field.newBuilder().setName(field).setType(parse(text, position)));
        } while (next(text, position, ','));
        expect(text, position, '>');
        return type.setCategory(DataTypeCategory.STRUCT).setStructTypeInfo(struct).build();
      default:
        throw new IllegalArgumentException("Unknown type: " + name);
    }
  }

  private static int skipSpaces(String text, int[] position) {
    while (position[0] < text.length() && Character.isWhitespace(text.charAt(position[0]))) {
      position[0]++;
    }
    return position[0];
  }

  private static String word(String text, int[] position) {
    int start = skipSpaces(text, position);
    while (position[0] < text.length()
        && (Character.isLetterOrDigit(text.charAt(position[0])) || text.charAt(position[0]) == '_')) {
      position[0]++;
    }
    if (start == position[0]) {
      throw new IllegalArgumentException("Type expected at: " + text.substring(start));
    }
    return text.substring(start, position[0]);
  }

  private static boolean next(String text, int[] position, char c) {
    if (skipSpaces(text, position) < text.length() && text.charAt(position[0]) == c) {
      position[0]++;
      return true;
    }
    return false;
  }

  private static void expect(String text, int[] position, char c) {
    if (!next(text, position, c)) {
      throw new IllegalArgumentException("'" + c + "' expected in type: " + text);
    }
  }

  private static long[] numbers(String text, int[] position, int count) {
    expect(text, position, '(');
    long[] values = new long[count];
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        expect(text, position, ',');
      }
      values[i] = Long.parseLong(word(text, position));
    }
    expect(text, position, ')');
    return values;
  }

  /**
   * The H2 column type that stores a lakehouse type; a MAP is kept as an array of key/value rows.
   */
  static String toH2(DataType type) {
    switch (type.getCategory()) {
      case INT8: return "TINYINT";
      case INT16: return "SMALLINT";
      case INT32: return "INT";
      case INT64: return "BIGINT";
      case FLOAT32: return "REAL";
      case FLOAT64: return "DOUBLE";
      case BOOLEAN: return "BOOLEAN";
      case CHAR: return "CHAR(" + type.getCharTypeInfo().getLength() + ")";
      case VARCHAR: return "VARCHAR(" + type.getVarCharTypeInfo().getLength() + ")";
      case DECIMAL:
        return "DECIMAL(" + type.getDecimalTypeInfo().getPrecision() + "," + type.getDecimalTypeInfo().getScale() + ")";
      case BINARY: case BITMAP: return "VARBINARY";
      case DATE: return "DATE";
      case TIMESTAMP_LTZ: return "TIMESTAMP(9) WITH TIME ZONE";
      case TIMESTAMP_NTZ: return "TIMESTAMP(9)";
      case ARRAY: return toH2(type.getArrayTypeInfo().getElementType()) + " ARRAY";
      case MAP:
        return "ROW(k " + toH2(type.getMapTypeInfo().getKeyType()) + ", v " + toH2(type.getMapTypeInfo().getValueType()) + ") ARRAY";
      case STRUCT:
        List<String> fields = new ArrayList<>();
        for (StructTypeInfo.Field field : type.getStructTypeInfo().getFieldsList()) {
          fields.add(field.getName() + " " + toH2(field.getType()));
        }
        return "ROW(" + String.join(", ", fields) + ")";
      default:
        return "VARCHAR";
    }
  }

  /**
   * The lakehouse type of a result column that is not a column of a table the stand-in created.
   */
  static DataType fromH2(ResultSetMetaData metaData, int column) throws SQLException {
    DataType.Builder type = DataType.newBuilder().setNullable(true);
    switch (metaData.getColumnType(column)) {
      case Types.TINYINT: return type.setCategory(DataTypeCategory.INT8).build();
      case Types.SMALLINT: return type.setCategory(DataTypeCategory.INT16).build();
      case Types.INTEGER: return type.setCategory(DataTypeCategory.INT32).build();
      case Types.BIGINT: return type.setCategory(DataTypeCategory.INT64).build();
      case Types.REAL: return type.setCategory(DataTypeCategory.FLOAT32).build();
      case Types.FLOAT: case Types.DOUBLE: return type.setCategory(DataTypeCategory.FLOAT64).build();
      case Types.BOOLEAN: return type.setCategory(DataTypeCategory.BOOLEAN).build();
      case Types.DECIMAL: case Types.NUMERIC:
        return type.setCategory(DataTypeCategory.DECIMAL).setDecimalTypeInfo(DecimalTypeInfo.newBuilder()
            .setPrecision(metaData.getPrecision(column)).setScale(metaData.getScale(column))).build();
      case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
        return type.setCategory(DataTypeCategory.BINARY).build();
      case Types.DATE: return type.setCategory(DataTypeCategory.DATE).build();
      case Types.TIMESTAMP: return type.setCategory(DataTypeCategory.TIMESTAMP_NTZ).build();
      case Types.TIMESTAMP_WITH_TIMEZONE: return type.setCategory(DataTypeCategory.TIMESTAMP_LTZ).build();
      default: return type.setCategory(DataTypeCategory.STRING).build();
    }
  }

  /**
   * Reads an H2 value as the plain Java value of its lakehouse type.
   */
  static Object read(Object value, DataType type) throws SQLException {
    if (value == null) {
      return null;
    }
    switch (type.getCategory()) {
      case INT8: return ((Number) value).byteValue();
      case INT16: return ((Number) value).shortValue();
      case INT32: return ((Number) value).intValue();
      case INT64: return ((Number) value).longValue();
      case FLOAT32: return ((Number) value).floatValue();
      case FLOAT64: return ((Number) value).doubleValue();
      case DECIMAL: return value instanceof BigDecimal ? value : new BigDecimal(value.toString());
      case BOOLEAN: return value;
      case BINARY: case BITMAP: return value;
      case DATE: return ((java.sql.Date) value).toLocalDate();
      case TIMESTAMP_LTZ: return ((OffsetDateTime) value).toInstant();
      case TIMESTAMP_NTZ: return ((Timestamp) value).toLocalDateTime();
      case ARRAY: case MAP:
        DataType element = type.getCategory() == DataTypeCategory.ARRAY ? type.getArrayTypeInfo().getElementType()
            : DataType.newBuilder().setCategory(DataTypeCategory.STRUCT).setStructTypeInfo(StructTypeInfo.newBuilder()
                .addFields(StructTypeInfo.Field.newBuilder().setType(type.getMapTypeInfo().getKeyType()))
                .addFields(StructTypeInfo.Field.newBuilder().setType(type.getMapTypeInfo().getValueType()))).build();
        List<Object> elements = new ArrayList<>();
        for (Object item : (Object[]) ((Array) value).getArray()) {
          elements.add(read(item, element));
        }
        return elements;
      case STRUCT:
        ResultSet row = (ResultSet) value;
        row.next();
        List<Object> fields = new ArrayList<>();
        for (int i = 0; i < type.getStructTypeInfo().getFieldsCount(); i++) {
          fields.add(read(row.getObject(i + 1), type.getStructTypeInfo().getFields(i).getType()));
        }
        return fields;
      default: return value.toString();
    }
  }

  /**
   * The text of a leaf value: timestamps like "2024-01-02 03:04:05.5", TIMESTAMP_LTZ in the
   * session time zone, BINARY as one character per byte, BITMAP as its set of values.
   */
  static String leafText(Object value, DataType type, ZoneId sessionZone) throws Exception {
    switch (type.getCategory()) {
      case TIMESTAMP_LTZ: return ((Instant) value).atZone(sessionZone).format(TIMESTAMP_FORMAT);
      case TIMESTAMP_NTZ: return ((LocalDateTime) value).format(TIMESTAMP_FORMAT);
      case BINARY: return new String((byte[]) value, StandardCharsets.ISO_8859_1);
      case BITMAP:
        Roaring64NavigableMap bitmap = new Roaring64NavigableMap();
        bitmap.deserializePortable(new DataInputStream(new ByteArrayInputStream((byte[]) value)));
        return bitmap.toString();
      case DATE: return ((LocalDate) value).toString();
      default: return value.toString();
    }
  }

  /**
   * The TEXT form of a value whose parts are separated by the delimiter of the given level;
   * columns are written at level 1 and joined at level 0. NULL is \N.
   */
  @SuppressWarnings("unchecked")
  static String text(Object value, DataType type, int level, ZoneId sessionZone) throws Exception {
    if (value == null) {
      return "\\N";
    }
    List<String> parts = new ArrayList<>();
    switch (type.getCategory()) {
      case ARRAY:
        for (Object element : (List<Object>) value) {
          parts.add(text(element, type.getArrayTypeInfo().getElementType(), level + 1, sessionZone));
        }
        break;
      case STRUCT:
        List<Object> fields = (List<Object>) value;
        for (int i = 0; i < fields.size(); i++) {
          parts.add(text(fields.get(i), type.getStructTypeInfo().getFields(i).getType(), level + 1, sessionZone));
        }
        break;
      case MAP:
        for (Object entry : (List<Object>) value) {
          List<Object> keyValue = (List<Object>) entry;
          parts.add(text(keyValue.get(0), type.getMapTypeInfo().getKeyType(), level + 1, sessionZone)
              + DELIMITERS[level + 1] + text(keyValue.get(1), type.getMapTypeInfo().getValueType(), level + 1, sessionZone));
        }
        break;
      default:
        return escape(leafText(value, type, sessionZone));
    }
    return String.join(String.valueOf(DELIMITERS[level]), parts);
  }

  private static String escape(String text) {
    StringBuilder escaped = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (c == '\n') {
        escaped.append("\\n");
      } else if (c == '\r') {
        escaped.append("\\r");
      } else {
        if (c == '\\' || Arrays.binarySearch(DELIMITERS_SORTED, c) >= 0) {
          escaped.append('\\');
        }
        escaped.append(c);
      }
    }
    return escaped.toString();
  }

  private static final char[] DELIMITERS_SORTED = DELIMITERS.clone();

  static {
    Arrays.sort(DELIMITERS_SORTED);
  }

  /**
   * The CSV form of a column value: its TEXT form, quoted when it holds a comma or quote; NULL is
   * an unquoted \N.
   */
  static String csv(Object value, DataType type, ZoneId sessionZone) throws Exception {
    String text = text(value, type, 1, sessionZone);
    if (text.contains(",") || text.contains("\"")) {
      return "\"" + text.replace("\"", "\"\"") + "\"";
    }
    return text;
  }

  /**
   * The Arrow type of a lakehouse type: TIMESTAMP_LTZ in microseconds with the session time zone,
   * TIMESTAMP_NTZ in microseconds of the wall-clock time, BITMAP as binary, MAP as an Arrow map.
   */
  static Field arrowField(String name, DataType type, ZoneId sessionZone) {
    List<Field> children = new ArrayList<>();
    ArrowType arrowType;
    switch (type.getCategory()) {
      case INT8: arrowType = new ArrowType.Int(8, true); break;
      case INT16: arrowType = new ArrowType.Int(16, true); break;
      case INT32: arrowType = new ArrowType.Int(32, true); break;
      case INT64: arrowType = new ArrowType.Int(64, true); break;
      case FLOAT32: arrowType = new ArrowType.FloatingPoint(FloatingPointPrecision.SINGLE); break;
      case FLOAT64: arrowType = new ArrowType.FloatingPoint(FloatingPointPrecision.DOUBLE); break;
      case DECIMAL:
        arrowType = new ArrowType.Decimal((int) type.getDecimalTypeInfo().getPrecision(), (int) type.getDecimalTypeInfo().getScale(), 128);
        break;
      case BOOLEAN: arrowType = ArrowType.Bool.INSTANCE; break;
      case BINARY: case BITMAP: arrowType = ArrowType.Binary.INSTANCE; break;
      case DATE: arrowType = new ArrowType.Date(DateUnit.DAY); break;
      case TIMESTAMP_LTZ: arrowType = new ArrowType.Timestamp(TimeUnit.MICROSECOND, sessionZone.getId()); break;
      case TIMESTAMP_NTZ: arrowType = new ArrowType.Timestamp(TimeUnit.MICROSECOND, null); break;
      case ARRAY:
        arrowType = ArrowType.List.INSTANCE;
        children.add(arrowField("element", type.getArrayTypeInfo().getElementType(), sessionZone));
        break;
      case STRUCT:
        arrowType = ArrowType.Struct.INSTANCE;
        for (StructTypeInfo.Field field : type.getStructTypeInfo().getFieldsList()) {
          children.add(arrowField(field.getName(), field.getType(), sessionZone));
        }
        break;
      case MAP:
        arrowType = new ArrowType.Map(false);
        Field key = arrowField("key", type.getMapTypeInfo().getKeyType(), sessionZone);
        children.add(new Field("entries", FieldType.notNullable(ArrowType.Struct.INSTANCE), List.of(
            new Field("key", FieldType.notNullable(key.getType()), key.getChildren()),
            arrowField("value", type.getMapTypeInfo().getValueType(), sessionZone))));
        break;
      default: arrowType = ArrowType.Utf8.INSTANCE;
    }
    return new Field(name, FieldType.nullable(arrowType), children);
  }

  /**
   * One Arrow IPC stream holding the rows as one record batch.
   */
  static byte[] arrow(List<String> names, List<DataType> types, List<List<Object>> rows, ZoneId sessionZone) throws Exception {
    List<Field> fields = new ArrayList<>();
    for (int i = 0; i < names.size(); i++) {
      fields.add(arrowField(names.get(i), types.get(i), sessionZone));
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (RootAllocator allocator = new RootAllocator();
         VectorSchemaRoot root = VectorSchemaRoot.create(new Schema(fields), allocator);
         ArrowStreamWriter writer = new ArrowStreamWriter(root, null, out)) {
      root.allocateNew();
      for (int row = 0; row < rows.size(); row++) {
        for (int column = 0; column < types.size(); column++) {
          write(root.getVector(column), row, rows.get(row).get(column), types.get(column));
        }
      }
      root.setRowCount(rows.size());
      writer.start();
      writer.writeBatch();
      writer.end();
    }
    return out.toByteArray();
  }

  @SuppressWarnings("unchecked")
  private static void write(FieldVector vector, int index, Object value, DataType type) {
    if (value == null) {
      if (vector instanceof BaseFixedWidthVector) {
        ((BaseFixedWidthVector) vector).setNull(index);
      } else if (vector instanceof BaseVariableWidthVector) {
        ((BaseVariableWidthVector) vector).setNull(index);
      } else if (vector instanceof ListVector) {
        ((ListVector) vector).setNull(index);
      } else {
        ((StructVector) vector).setNull(index);
      }
      return;
    }
    switch (type.getCategory()) {
      case INT8: ((TinyIntVector) vector).setSafe(index, (Byte) value); break;
      case INT16: ((SmallIntVector) vector).setSafe(index, (Short) value); break;
      case INT32: ((IntVector) vector).setSafe(index, (Integer) value); break;
      case INT64: ((BigIntVector) vector).setSafe(index, (Long) value); break;
      case FLOAT32: ((Float4Vector) vector).setSafe(index, (Float) value); break;
      case FLOAT64: ((Float8Vector) vector).setSafe(index, (Double) value); break;
      case DECIMAL:
        ((DecimalVector) vector).setSafe(index, ((BigDecimal) value).setScale((int) type.getDecimalTypeInfo().getScale()));
        break;
      case BOOLEAN: ((BitVector) vector).setSafe(index, (Boolean) value ? 1 : 0); break;
      case BINARY: case BITMAP: ((VarBinaryVector) vector).setSafe(index, (byte[]) value); break;
      case DATE: ((DateDayVector) vector).setSafe(index, (int) ((LocalDate) value).toEpochDay()); break;
      case TIMESTAMP_LTZ: ((TimeStampVector) vector).setSafe(index, micros((Instant) value)); break;
      case TIMESTAMP_NTZ: ((TimeStampVector) vector).setSafe(index, micros(((LocalDateTime) value).toInstant(ZoneOffset.UTC))); break;
      case ARRAY: case MAP:
        ListVector list = (ListVector) vector;
        List<Object> elements = (List<Object>) value;
        int start = list.startNewValue(index);
        for (int i = 0; i < elements.size(); i++) {
          if (type.getCategory() == DataTypeCategory.ARRAY) {
            write(list.getDataVector(), start + i, elements.get(i), type.getArrayTypeInfo().getElementType());
          } else {
            StructVector entries = (StructVector) list.getDataVector();
            List<Object> keyValue = (List<Object>) elements.get(i);
            entries.setIndexDefined(start + i);
            write((FieldVector) entries.getChildByOrdinal(0), start + i, keyValue.get(0), type.getMapTypeInfo().getKeyType());
            write((FieldVector) entries.getChildByOrdinal(1), start + i, keyValue.get(1), type.getMapTypeInfo().getValueType());
          }
        }
        list.endValue(index, elements.size());
        break;
      case STRUCT:
        StructVector struct = (StructVector) vector;
        struct.setIndexDefined(index);
        List<Object> fields = (List<Object>) value;
        for (int i = 0; i < fields.size(); i++) {
          write((FieldVector) struct.getChildByOrdinal(i), index, fields.get(i), type.getStructTypeInfo().getFields(i).getType());
        }
        break;
      default: ((VarCharVector) vector).setSafe(index, value.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  private static long micros(Instant instant) {
    return instant.getEpochSecond() * 1_000_000L + instant.getNano() / 1_000;
  }
}
