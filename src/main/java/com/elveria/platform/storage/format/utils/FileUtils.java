package com.elveria.platform.storage.format.utils;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FileUtils {
    /**
     * Create the file, creating missing parent directories.
     *
     * @param file The file to create.
     * @return False if the file already exists, otherwise the result of creating it.
     * @throws IOException Thrown when the file cannot be created.
     */
    public static boolean createFile(File file) throws IOException {
        if (file.exists()) {
            return false;
        }
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            // The mkdirs result is ignored; if it fails, createNewFile below throws IOException.
            parentFile.mkdirs();
        }
        return file.createNewFile();
    }

    /**
     * Delete the file.
     *
     * @param file The file to delete.
     * @return True if the file does not exist or is deleted successfully.
     * @throws IOException Declared for callers; not thrown by this implementation.
     */
    public static boolean deleteFile(File file) throws IOException {
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * List file info under the directory with specified file extension.
     *
     * @param dir The directory to list, not recursively.
     * @param suffix File name extension, null value means no filter
     * @return The list of files.
     * @throws IOException Reused I/O exception to report errors while listing directories.
     */
    public static List<FileInfo> listFiles(String dir, String suffix) throws IOException {
        File directory = new File(dir);
        // A missing directory gives an empty list rather than an error.
        if (!directory.exists()) {
            return Collections.emptyList();
        }
        // Not recursive. commons-io matches extensions without the dot, so suffix "parquet"
        // matches a.parquet.
        Collection<File> files = org.apache.commons.io.FileUtils.listFiles(new File(dir),
                suffix == null ? null : new String[]{suffix}, false);
        return files.stream().map(f -> new FileInfo(f.getPath(), f.length())).collect(Collectors.toList());
    }


    /**
     * With a null or empty suffix the whole directory is removed. Otherwise only top-level files
     * not ending in "." + suffix are deleted, and subdirectories and the directory itself remain.
     */
    public static void deleteDirs(String dir, String suffix) throws IOException {
        if (suffix == null || suffix.isEmpty()) {
            org.apache.commons.io.FileUtils.deleteDirectory(new File(dir));
            return;
        }
        // Keep files ending with the suffix, delete all others.
        List<FileInfo> fileInfos = FileUtils.listFiles(dir, null);
        // Deletes run in parallel. An IOException surfaces as RuntimeException, and other files
        // may already be deleted by then.
        fileInfos.stream().parallel().forEach(
            fileInfo -> {
                if (!fileInfo.getFilePath().endsWith("." + suffix)) {
                try {
                    org.apache.commons.io.FileUtils.delete(new File(fileInfo.getFilePath()));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
