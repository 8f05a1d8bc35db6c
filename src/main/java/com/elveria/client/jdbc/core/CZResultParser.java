/*
 * Turns the text encoding of nested ARRAY, STRUCT and MAP column values into JSON-like strings,
 * guided by the column's DataType. The two- and three-argument entry points start at nesting level
 * 1 and split their input with doSplitSingle, using the delimiter stored at that level's index. A
 * nested element goes through itemToString, which recurses one level deeper, while scalar elements
 * are rendered by addLeaf or parseLeaf. The output is assembled as text rather than serialized by
 * Jackson: nodes made from the shared ObjectMapper hold pre-rendered fragments that
 * jsonArray2String and jsonObject2String join. In every splitter a backslash protects the next
 * character, and the two-character text \N stands for null.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.ArrayTypeInfo;
import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.MapTypeInfo;
import cz.calvadex.StructTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CZResultParser {
    /**
     * Used only as a factory for array and object nodes; nothing is serialized through it.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    private final static Logger logger = LoggerFactory.getLogger(CZResultParser.class);

    // delimiter for each nesting level, looked up by index
    private static final List<Character> delimiters = new ArrayList<>(8);

    static {
        // Index order matters: level n splits on delimiters.get(n), so a top-level call at level 1
        // splits on ':', its map pairs at level 2 on '=', and each deeper nesting moves one entry
        // further along. The list ends with 151 entries (3 + 5 + 1 + 12 + 3 + 127), so a level
        // above 150 throws IndexOutOfBoundsException.
        delimiters.add(',');
        delimiters.add(':');
        delimiters.add('=');

        for (char i = 4; i <= 8; i++) {
            delimiters.add(i);
        }

        delimiters.add((char)0xb);

        for (char i = 0xe; i < 0x1a; i++) {
            delimiters.add(i);
        }

        for (char i = 0x1c; i < 0x1f; i++) {
            delimiters.add(i);
        }

        for (char i = 0x80; i < 0xff; i++) {
            delimiters.add(i);
        }
    }


    @Deprecated
    private static boolean inDelimiters(char c) {
        if (c == 0x2c || c == 0x3a || c == 0x3d || c == 0x9){
            return true;
        }
        if (c >= 0x4 && c <= 0x8) {
            return true;
        }
        if (c >= 0xe && c < 0x1a) {
            return true;
        }
        if (c >= 0x1c && c < 0x1f) {
            return true;
        }
        if (c >= 0x80 && c < 0xff) {
            return true;
        }
        return false;
    }

    /**
     * \N -> null
     */
    static String parseArray(String s, DataType t) throws Exception {
        // Level 1 is the outermost nesting, and each recursion through itemToString adds one.
        return parseArray(s, t, 1);
    }

    static String parseStruct(String s, DataType t) throws Exception{
        return parseStruct(s, t, 1);
    }

    static String parseMap(String s, DataType t) throws Exception{
        return parseMap(s, t, 1);
    }

    /**
     * Splits s at this level's delimiter with no count limit, then renders each element: a scalar
     * or null element through addLeaf, a nested one through itemToString at the next level.
     * Example for array<int> at level 1: "1:\N:3" splits into "1", null, "3" and comes out as
     * [1,null,3].
     */
    static String parseArray(String s, DataType t, int level) throws Exception{
        ArrayTypeInfo at = t.getArrayTypeInfo();
        DataType subType = at.getElementType();
        boolean isLeaf = isLeafType(subType.getCategory());
        ArrayNode arrayNode = mapper.createArrayNode();
        List<String> v = doSplitSingle(s, level, -1);
        for (String item:v) {
            // A null nested element goes to addLeaf so it renders as null instead of recursing on
            // a null string.
            if (isLeaf || (item == null)) {
                addLeaf(arrayNode, item, subType.getCategory());
            }
            else {
                arrayNode.add(itemToString(item, subType, level));
            }
        }
        return jsonArray2String(arrayNode);
    }

    /**
     * Values are matched to fields by position: the i-th split value takes the name and type of
     * the i-th struct field, so fields after the last value are left out of the object. Example
     * for struct<a:int,b:string> at level 1: "7:x" gives {"a":7,"b":"x"}.
     */
    static String parseStruct(String s, DataType t, int level) throws Exception{
        ObjectNode json = mapper.createObjectNode();
        StructTypeInfo structTypeInfo = t.getStructTypeInfo();
        List<String> values = doSplitSingle(s, level, -1);
        int i = 0;
        for (String value:values){
            StructTypeInfo.Field item = structTypeInfo.getFields(i);
            String key = item.getName();
            DataType subType = item.getType();
            boolean isLeaf = isLeafType(subType.getCategory());
            if(isLeaf || (value == null)){
                addLeaf(json, key, value, subType.getCategory());
            }
            else {
                json.put(key, itemToString(value, subType, level));
            }
            i++;
        }
        return jsonObject2String(json);
    }

    /**
     * Entries are split at this level and each entry into key and value at the next level, limited
     * to two parts so the value keeps any further delimiters of that level. Scalar keys and values
     * come from parseLeaf, nested ones from itemToString. Example for map<int,string> at level 1:
     * "1=a:2=b" gives {1:"a",2:"b"}, with integer keys unquoted; an entry with no separator, such
     * as "3", gets a null value and becomes 3:null.
     */
    static String parseMap(String s, DataType t, int level) throws Exception {
        MapTypeInfo mt = t.getMapTypeInfo();

        DataType keyType = mt.getKeyType();
        DataType valueType = mt.getValueType();
        boolean isKeyLeaf = isLeafType(keyType.getCategory());
        boolean isValueLeaf = isLeafType(valueType.getCategory());
        List<String> kvPairs = new ArrayList<>();
        for (String items: doSplitSingle(s, level, -1)) {

            List<String> kv = doSplitSingle(items, level + 1, 2);
            String key = kv.get(0);
            String value = kv.get(1);
            String pair;
            if (!isKeyLeaf) {
                pair = itemToString(key, keyType, level);
            }
            else {
                pair = String.valueOf(parseLeaf(key, keyType.getCategory()));
            }
            pair = pair + ":";
            if (isValueLeaf || (value == null)) {
                pair = pair + parseLeaf(value, valueType.getCategory());
            }
            else  {
                pair = pair + itemToString(value, valueType, level);
            }
            kvPairs.add(pair);
        }
        // Joined as text, so duplicate keys are emitted as they appear rather than merged.
        return  "{" + String.join(",", kvPairs) + "}";
    }
    /**
     * \N -> null
     */
    static  List<String> doSplitSingle(String s, int level, int needValSize) {
        // A needValSize of -1, or any value up to 0, splits on every delimiter; a positive n stops
        // at n parts, padding or merging to reach exactly n.
        char delimiter = delimiters.get(level);

        List<String> result = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char cur = s.charAt(i);
            if (cur == delimiter) {
                // When the part being closed is the last one wanted, the text from this delimiter
                // to the end is appended to it unless the delimiter is the final character; with
                // n=2 and '=', "a=b=c" yields "a" and "b=c".
                if ((result.size() == needValSize -1) && (i !=  s.length() -1)){
                    item.append(s, i, s.length());
                }
                String v = item.toString();
                result.add(v.equals("\\N") ? null : v);
                if (result.size() == needValSize) {
                    break;
                }
                item = new StringBuilder();
            } else if (cur == '\\' && i + 1 < s.length()) {
                // An escaped pair is copied as-is and the index skips past it, so an escaped
                // delimiter does not split; unescaping is left to cleanString.
                char next = s.charAt(i + 1);
                item.append(cur);
                item.append(next);
                i++;
            } else {
                item.append(cur);
            }
        }
        // The tail after the last delimiter is added unless the limit was already met, so an empty
        // s gives one empty part and a trailing delimiter gives a final empty part.
        if (needValSize <= 0 || result.size() < needValSize) {
            String v = item.toString();
            result.add(v.equals("\\N") ? null : v);
        }
        // Short input is padded with nulls, e.g. "a" with n=2 gives "a", null; parseMap relies on
        // get(1) existing.
        while (result.size() < needValSize){
            result.add(null);
        }
        return result;
    }

    /**
     * split records on '\n', keeping escaped characters in the records
     */
    static  List<String> splitRows(String s) {

        List<String> result = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char cur = s.charAt(i);
            if (cur == '\n') {
                result.add(item.toString());
                item = new StringBuilder();
            } else if (cur == '\\' && i + 1 < s.length()) {
                char next = s.charAt(i + 1);
                item.append(cur);
                item.append(next);
                i++;
            } else {
                item.append(cur);
            }
        }
        // A trailing newline adds no empty last row, but empty rows between newlines are kept:
        // "a\n\nb\n" gives "a", "", "b", and empty input gives no rows.
        if (item.length() > 0){
            result.add(item.toString());
        }
        return result;
    }

   /**
    * Backslash-r and backslash-n become CR and LF, and any other backslash pair keeps only its
    * second character, e.g. \: becomes ':' and \\ one backslash; a backslash at the very end is
    * kept.
    */
   static String cleanString(String s) {
//       when deserialize string remove \ prefix, should replace \r and \n
        StringBuilder item = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char cur = s.charAt(i);
            if (cur == '\\' && i + 1 < s.length()) {
                char next = s.charAt(i + 1);
                if (next == 'r') item.append('\r');
                else if (next == 'n') item.append('\n');
                else item.append(next);
                i++;
            } else {
                item.append(cur);
            }
        }
        return item.toString();
    }

    /**
     * remove escaped \r and \n
     */
    static String removeRN(String s) {
        StringBuilder item = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char cur = s.charAt(i);
            if (cur == '\\' && i + 1 < s.length()) {
                char next = s.charAt(i + 1);
                // Unlike cleanString, any other escape stays as its two characters, so only the r
                // and n pairs vanish.
                if (next != 'r' && next != 'n') {
                    item.append(cur);
                    item.append(next);
                }
                i++;
            } else {
                item.append(cur);
            }
        }
        return item.toString();
    }

    /**
     * Each char is written as lower-case hex of its code, at least two digits, space-separated
     * inside brackets: "AB" gives [41 42], empty input gives [], and a char above 0xff gives more
     * than two digits.
     */
    static String binaryToString(String str) {
        StringBuilder result = new StringBuilder();
        result.append("[");
        for (int i = 0; i < str.length(); i++) {
            result.append(String.format("%02x", (int) str.charAt(i)));

            if (i != str.length()-1){
                result.append(" ");
            }
        }
        result.append("]");
        return result.toString();
    }

    /**
     * Any category other than ARRAY, STRUCT or MAP returns data unchanged.
     */
    private static String itemToString(String data, DataType subType, int level) throws Exception {
        if (subType.getCategory() == DataTypeCategory.ARRAY){
            data = parseArray(data, subType, level + 1);
        }
        else if (subType.getCategory() == DataTypeCategory.STRUCT){
            data = parseStruct(data, subType, level +1);
        }
        else if (subType.getCategory() == DataTypeCategory.MAP) {
            data = parseMap(data, subType, level +1);
        }
        return  data;
    }

    /**
     * asText gives the digits of number nodes and the raw content of text nodes, so pre-quoted
     * strings, nested output and the null marker all pass through unquoted.
     */
    private static String jsonArray2String(ArrayNode json) {
        List<String> items = new ArrayList<>(json.size());
        for (int i = 0; i < json.size(); i++) {
            items.add(json.get(i).asText());
        }
        return "[" + String.join(",", items) + "]";
    }

    /**
     * Keys are wrapped in quotes as they stand. Text values are written raw, as in
     * jsonArray2String, since addLeaf and the nested parsers already rendered them; other values in
     * their JSON form.
     */
    private static String jsonObject2String(ObjectNode json) {
        List<String> items = new ArrayList<>(json.size());
        // ObjectNode keeps insertion order, so fields come out in struct field order.
        Iterator<Map.Entry<String, JsonNode>> it = json.fields();
        while(it.hasNext()){
            Map.Entry<String, JsonNode> kv = it.next();
            items.add("\"" + kv.getKey() + "\":" + (kv.getValue().isTextual() ? kv.getValue().asText() : kv.getValue()));
        }
        return "{" + String.join(",", items) + "}";
    }

    /**
     * Only ARRAY, STRUCT and MAP count as nested; any other category, including ones not listed,
     * is treated as a scalar.
     */
    private static boolean isLeafType(DataTypeCategory type) {
        switch (type) {
            case NONE:
            case INT8:
            case INT16:
            case INT32:
            case INT64:
            case FLOAT32:
            case FLOAT64:
            case DECIMAL:
            case STRING:
            case VARCHAR:
            case BINARY:
            case BOOLEAN:
            case DATE:
            case TIMESTAMP_LTZ:
            case INTERVAL_YEAR_MONTH:
            case INTERVAL_DAY_TIME:
            case TIMESTAMP_NTZ:
            case CHAR:
            case VOID:{
                return true;
            }
            case ARRAY:
            case STRUCT:
            case MAP:{
                return false;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Appends one pre-rendered element: integers and floats as number nodes, strings unescaped and
     * wrapped in quotes, binary as hex, other listed scalars as their raw text. A null value
     * becomes the text null, which jsonArray2String emits bare.
     */
    private static void addLeaf(ArrayNode json, String s, DataTypeCategory type){
        if (s == null) {
            json.add("null");
            return;
        }
        switch (type) {
            case INT8:
            case INT16:
            case INT32:
            case INT64:{
                // Empty numeric text becomes an empty text node, so "1::3" renders as [1,,3];
                // non-numeric text throws NumberFormatException.
                if (s.isEmpty()) {
                    json.add("");
                }else{
                    json.add(Long.parseLong(s));
                }
                break;
            }
            case FLOAT32:
            case FLOAT64:{
                if (s.isEmpty()) {
                    json.add("");
                }else {
                    json.add(Double.parseDouble(s));
                }
                break;
            }
            case NONE:
            case BOOLEAN:
            case DATE:
            case TIMESTAMP_LTZ:
            case INTERVAL_YEAR_MONTH:
            case INTERVAL_DAY_TIME:
            case DECIMAL:
            case CHAR:
            case TIMESTAMP_NTZ: {
                json.add(s);
                break;
            }
            case VARCHAR:
            case STRING:{
                json.add("\"" + cleanString(s) + "\"");
                break;
            }
            case VOID:{
                if (!s.isEmpty()) {
                    json.add( "null");
                }
                break;
            }
            case BINARY:{
                json.add(binaryToString(s));
                break;
            }
        }
    }

    /**
     * Unlike the array version, empty numeric text is not guarded here and throws
     * NumberFormatException, and raw scalars also pass through cleanString.
     */
    private static void addLeaf(ObjectNode json, String key, String value, DataTypeCategory type){
        if (value == null) {
            json.put(key, "null");
            return ;
        }
        switch (type) {
            case INT8:
            case INT16:
            case INT32:
            case INT64:{
                json.put(key, Long.parseLong(value));
                break;
            }
            case FLOAT32:
            case FLOAT64:{
                json.put(key, Double.parseDouble(value));
                break;
            }
            case NONE:
            case BOOLEAN:
            case DATE:
            case TIMESTAMP_LTZ:
            case INTERVAL_YEAR_MONTH:
            case INTERVAL_DAY_TIME:
            case DECIMAL:
            case CHAR:
            case TIMESTAMP_NTZ: {
                json.put(key, cleanString(value));
                break;
            }
            case VARCHAR:
            case STRING:{
                json.put(key, "\"" + cleanString(value) + "\"");
                break;
            }
            case VOID:{
                json.put(key, value.isEmpty() ? "" : "null");
                break;
            }
            case BINARY:{
                json.put(key, binaryToString(value));
                break;
            }
        }
    }
    /**
     * Numbers come back as Long or Double and are turned to text by parseMap's concatenation; a
     * null value returns the text null, and categories not listed return data unchanged.
     */
    private static Object parseLeaf(String data, DataTypeCategory type){
        if (data == null) {
            return "null";
        }
        switch (type) {
            case INT8:
            case INT16:
            case INT32:
            case INT64:{
                return Long.parseLong(data);

            }
            case FLOAT32:
            case FLOAT64:{
                return Double.parseDouble(data);
            }
            case NONE:
            case BOOLEAN:
            case DATE:
            case TIMESTAMP_LTZ:
            case INTERVAL_YEAR_MONTH:
            case INTERVAL_DAY_TIME:
            case DECIMAL:
            case CHAR:
            case TIMESTAMP_NTZ: {
                return data;
            }
            case VARCHAR:
            case STRING:{
                return "\"" + cleanString(data) + "\"";
            }
            case VOID: {
                return  data.isEmpty() ? "" : "null";
            }
            case BINARY:{
                return binaryToString(data);
            }
            default:
                return data;
        }
    }
}
