/*
 * Records one file a channel writer produced: its path, the first and last row ids it holds, its
 * byte size and its row count, as listed by a writer and passed to commitFiles.
 */
package com.elveria.platform.client;

public class ChannelFile {
    String path;
    String startRowId;
    String endRowId;
    long fileSize = 0;
    long rowCount = 0;

    public ChannelFile(String path) {
        this.path = path;
    }

    public ChannelFile(String path, String startRowId, String endRowId, long fileSize, long rowCount) {
        this.path = path;
        this.startRowId = startRowId;
        this.endRowId = endRowId;
        this.fileSize = fileSize;
        this.rowCount = rowCount;
    }

    public String getPath() {
        return path;
    }

    public String getStartRowId() {
        return startRowId;
    }

    public String getEndRowId() {
        return endRowId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * The first call that finds startRowId null or empty fixes it, and every call moves endRowId,
     * so after ids a, b, c the range is a to c. A null rowId leaves start open for a later call to
     * fill.
     */
    public void updateRowId(String rowId) {
        if (startRowId == null || startRowId.isEmpty()) {
            startRowId = rowId;
        }
        endRowId = rowId;
    }
}
