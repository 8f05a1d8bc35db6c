/*
 * Tags an event payload as a protobuf message or a string.
 */
package com.elveria.platform.client.proxy.request;

public enum Type {
    PROTO,
    STRING
}
