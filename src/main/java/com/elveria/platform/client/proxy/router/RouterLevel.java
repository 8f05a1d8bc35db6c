/*
 * Four routing levels, declared in the order instance, workspace, schema, table, each holding a
 * camel-case key that getName returns.
 */
package com.elveria.platform.client.proxy.router;

public enum RouterLevel {

    INSTANCE_ID("instanceId"),
    WORKSPACE("workspace"),
    SCHEMA_NAME("schemaName"),
    TABLE_NAME("tableName"),
    ;

    private final String name;

    RouterLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
