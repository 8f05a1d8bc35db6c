/*
 * Running totals of the records and bytes a writer has written across its files.
 */
package com.elveria.platform.storage.format;

public interface Stats {
    long totalCount();
    long totalSize();
}
