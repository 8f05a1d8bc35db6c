/*
 * Reads workspace, schema name and table name from a JSON request string. Each field is first
 * looked for as a key anywhere in the parsed JSON tree. If the raw text mentions the field but no
 * non-empty value turns up, the text is rebuilt as a gateway request and its inner message is
 * decoded. That message is then sent back through the root as a PROTO event to read that one
 * field.
 */
package com.elveria.platform.client.proxy.request;

import com.elveria.platform.client.proxy.RequestConstructor;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.protobuf.AbstractMessage;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.Map;

public class JsonRpcRequestParser extends AbstractRpcRequestParser<String, IngestionV2.TableIdentifier> {

    public JsonRpcRequestParser(RpcRequestParser root) {
        super(root);
    }


    @Override
    public Type getType() {
        return Type.STRING;
    }

    @Override
    public IngestionV2.TableIdentifier internalVisit(Event<String> stringEvent) throws IOException {
        String request = stringEvent.get();
        // Used only for case-insensitive presence checks. The substring can also match inside
        // values or embedded strings, where findTargetValue finds no key and the fallback below
        // runs.
        String lowerRequest = request.toLowerCase();
        JSONObject jsonObject = JSONObject.parseObject(request);
        String workSpace = null, schemaName = null, tableName = null;
        if (lowerRequest.contains("workspace")) {
            workSpace = findTargetValue(jsonObject, "workspace");
            // Each missing field repeats this full decode. Failures inside the nested visit are
            // caught by the composite and give an empty string, but a failure in getRequest itself
            // propagates out of this method.
            if (workSpace == null) {
                Ingestion.GatewayRequest gatewayRequest = (Ingestion.GatewayRequest) RequestConstructor.getRequest(Ingestion.MethodEnum.GATEWAY_RPC_CALL, request);
                AbstractMessage message = (AbstractMessage) RequestConstructor.getRequest(Ingestion.MethodEnum.forNumber(gatewayRequest.getMethodEnumValue()), gatewayRequest.getMessage());
                workSpace = visit(new Event<>(Type.PROTO, message)).getWorkspace();
            }

        }
        if (lowerRequest.contains("schemaname")) {
            schemaName = findTargetValue(jsonObject, "schemaname");
            if (schemaName == null) {
                Ingestion.GatewayRequest gatewayRequest = (Ingestion.GatewayRequest) RequestConstructor.getRequest(Ingestion.MethodEnum.GATEWAY_RPC_CALL, request);
                AbstractMessage message = (AbstractMessage) RequestConstructor.getRequest(Ingestion.MethodEnum.forNumber(gatewayRequest.getMethodEnumValue()), gatewayRequest.getMessage());
                schemaName = visit(new Event<>(Type.PROTO, message)).getSchemaName();
            }
        }
        if (lowerRequest.contains("tablename")) {
            tableName = findTargetValue(jsonObject, "tablename");
            if (tableName == null) {
                Ingestion.GatewayRequest gatewayRequest = (Ingestion.GatewayRequest) RequestConstructor.getRequest(Ingestion.MethodEnum.GATEWAY_RPC_CALL, request);
                AbstractMessage message = (AbstractMessage) RequestConstructor.getRequest(Ingestion.MethodEnum.forNumber(gatewayRequest.getMethodEnumValue()), gatewayRequest.getMessage());
                tableName = visit(new Event<>(Type.PROTO, message)).getTableName();
            }
        }
        // Absent fields become empty strings because protobuf setters reject null, and the
        // instance id stays at its default. Example: {"a":{"WorkSpace":"w1"},"tableName":"t1"}
        // gives workspace w1, an empty schema name and table name t1.
        return IngestionV2.TableIdentifier.newBuilder()
                .setWorkspace(workSpace == null ? "" : workSpace)
                .setSchemaName(schemaName == null ? "" : schemaName)
                .setTableName(tableName == null ? "" : tableName)
                .build();
    }

    /**
     * Depth-first search of an object for a key equal to target, ignoring case, in the map's
     * iteration order. A matching key whose value is an object or array is searched into rather
     * than returned. The first non-empty string found wins, and null means nothing was found.
     */
    private String findTargetValue(JSONObject jsonObject, String target) {
        String finalValue = null;
        for (Map.Entry<String, Object> entry: jsonObject.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            String val = null;
            if (value instanceof JSONObject) {
                val = findTargetValue((JSONObject)value, target);
            }
            else if (value instanceof JSONArray) {
                val = findTargetValue((JSONArray)value, target);
            }
            else if (StringUtils.equalsIgnoreCase(key, target)){
                val = value.toString();
            }
            if (val != null && !val.isEmpty()) {
                finalValue = val;
                break;
            }
        }
        return finalValue;
    }

    /**
     * Array counterpart. Only nested objects and arrays are searched, since bare elements have no
     * key to match, and the first non-empty hit wins.
     */
    private String findTargetValue(JSONArray jsonArray, String target) {
        String finalValue = null;
        for (Object value: jsonArray) {
            String val = null;
            if (value instanceof JSONObject) {
                val = findTargetValue((JSONObject)value, target);
            }
            else if (value instanceof JSONArray) {
                val = findTargetValue((JSONArray)value, target);
            }
            if (val != null && !val.isEmpty()) {
                finalValue = val;
                break;
            }
        }
        return finalValue;
    }
}
