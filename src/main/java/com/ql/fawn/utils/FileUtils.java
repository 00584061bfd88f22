/*
 * Writes bytes to a file, first creating any missing parent folders; write errors are logged
 * rather than thrown to the caller.
 */
package com.ql.fawn.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes bytes to path, making its folder first; a failure is logged.
     */
    public static void writeBytesToFile(byte[] bytes, String path) {
        File file = new File(path);
        ensureDirectory(file.getParent());
        // The stream opens without append, so an existing file is replaced; try-with-resources
        // closes it even when write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Logger.error(FileUtils.class.getSimpleName(), "write " + path + ": " + e);
        }
    }
}
