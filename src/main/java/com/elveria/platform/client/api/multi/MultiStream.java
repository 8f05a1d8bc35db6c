package com.elveria.platform.client.api.multi;

import com.elveria.platform.client.BaseStream;
import com.elveria.platform.client.Session;

/**
 * One stream over many tables; its table is a MultiTable.
 */
public interface MultiStream extends BaseStream {

    MultiTablesOptions getMultiTablesOptions();

    Session getSession();
}
