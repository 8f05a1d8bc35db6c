/*
 * Immutable pair of a file's path and its length, filled in by directory listings. toString prints
 * both values.
 */
package com.elveria.platform.storage.format.utils;

public class FileInfo {
    private final String filePath;
    /**
     * A boxed Long, so it may be null. listFiles fills it from File.length, which returns 0 for a
     * missing file.
     */
    private final Long fileLength;

    public FileInfo(String filePath, Long fileLength) {
        this.filePath = filePath;
        this.fileLength = fileLength;
    }

    public String getFilePath() {
        return filePath;
    }

    public Long getFileLength() {
        return fileLength;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "filePath='" + filePath + '\'' +
                ", fileLength=" + fileLength +
                '}';
    }
}
