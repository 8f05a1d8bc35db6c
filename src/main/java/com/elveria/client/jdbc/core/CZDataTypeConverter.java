/*
 * Renders a column type as a lowercase type string such as array<int> or
 * struct<a:bigint,b:string>, from either a Jackson JSON tree or a cz.calvadex DataType. Both
 * overloads recurse into element, key, value and field types. Leaf names go through
 * convertColumTypeName.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.DataType;
import cz.calvadex.StructTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.List;

public class CZDataTypeConverter {

  /**
   * Matches on the uppercased name but returns unknown names with their case unchanged: "int64"
   * gives "bigint", while "ARRAY" comes back as "ARRAY" so the callers' switches can catch it.
   * DECIMAL precision and scale are not part of the output.
   */
  private static String convertColumTypeName(String type) {
    switch (type.toUpperCase()) {
      case "INT8":
        return "tinyint";
      case "INT16":
        return "smallint";
      case "INT32":
        return "int";
      case "INT64":
        return "bigint";
      case "BOOLEAN":
        return "boolean";
      case "FLOAT32":
        return "float";
      case "FLOAT64":
        return "double";
      case "DECIMAL":
        return "decimal";
      case "STRING":
        return "string";
      case "VARCHAR":
        return "varchar";
      case "CHAR":
        return "char";
      case "JSON":
        return "json";
      case "BINARY":
        return "binary";
      case "DATE":
        return "date";
      case "TIMESTAMP_LTZ":
        return "timestamp_ltz";
      case "TIMESTAMP_NTZ":
        return "timestamp_ntz";
      case "BITMAP":
        return "bitmap";
      case "INTERVAL_YEAR_MONTH":
        return "interval_year_month";
      case "INTERVAL_DAY_TIME":
        return "interval_day_time";
      case "VOID":
        return "void";
      default:
        return type;
    }
  }

  /**
   * Expects a "category" field on every node; the category is normalized first and then
   * lowercased, so "ARRAY", which convertColumTypeName passes through, reaches the "array" case.
   */
  public static String parseColumn(JsonNode jsonObject) {
    String type = convertColumTypeName(jsonObject.get("category").asText());
    switch (type.toLowerCase()) {
      case "array":
        return "array<" + parseColumn(jsonObject.get("arrayTypeInfo").get("elementType")) + ">";
      case "map":
        return "map<"
            + parseColumn(jsonObject.get("mapTypeInfo").get("keyType"))
            + ","
            + parseColumn(jsonObject.get("mapTypeInfo").get("valueType"))
            + ">";
      case "struct":
        ArrayNode fields = (ArrayNode) jsonObject.get("structTypeInfo").get("fields");
        StringBuilder sb = new StringBuilder();
        sb.append("struct<");
        for (int i = 0; i < fields.size(); i++) {
          JsonNode field = fields.get(i);
          sb.append(field.get("name").asText())
              .append(":")
              .append(parseColumn(field.get("type")))
              .append(",");
        }
        // Removes the comma after the last field: fields a INT32 and b STRING build
        // "struct<a:int,b:string," and end as "struct<a:int,b:string>".
        sb.deleteCharAt(sb.length() - 1);
        sb.append(">");
        return sb.toString();
      // numberType and dimension are copied as raw text and separated by ", " with a space, unlike
      // the map form.
      case "vector_type":
        return "vector<"
            + jsonObject.get("vectorInfo").get("numberType").asText()
            + ", "
            + jsonObject.get("vectorInfo").get("dimension").asText()
            + ">";
      default:
        return type;
    }
  }

  /**
   * Same rendering for the DataType form. Any category without a case here goes through
   * convertColumTypeName by its enum name, so INT64 gives "bigint".
   */
  public static String parseColumn(DataType dataType) {
    switch (dataType.getCategory()) {
      case ARRAY:
        return "array<" + parseColumn(dataType.getArrayTypeInfo().getElementType()) + ">";
      case MAP:
        return "map<"
            + parseColumn(dataType.getMapTypeInfo().getKeyType())
            + ","
            + parseColumn(dataType.getMapTypeInfo().getValueType())
            + ">";
      case STRUCT:
        List<StructTypeInfo.Field> fileds = dataType.getStructTypeInfo().getFieldsList();
        StringBuilder sb = new StringBuilder();
        sb.append("struct<");
        for (StructTypeInfo.Field field : fileds) {
          sb.append(field.getName()).append(":").append(parseColumn(field.getType())).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(">");
        return sb.toString();
      default:
        return convertColumTypeName(dataType.getCategory().name());
    }
  }
}
