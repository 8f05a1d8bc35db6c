/*
 * A table API that also exposes the table's field schema as a list.
 */
package com.elveria.platform.storage.format;

import com.elveria.platform.client.api.TableApi;

import cz.calvadex.FieldSchema;

import java.util.List;

public interface TableFormat extends TableApi {
    List<FieldSchema> getTableSchema();
}
