/*
 * Lists the protocol versions a stream reports; V2 is the only one.
 */
package com.elveria.platform.client.api;

public enum ProtocolType {
    V2
}
