package com.cyvalia.ai.love;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens an expansion (OBB) file, a plain zip archive, and reads its entries by path.
 */
public class ZipResourceFile {
    private final ZipFile zipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        zipFile = new ZipFile(zipFileName);
    }

    /**
     * Throws FileNotFoundException when the archive holds no entry at assetPath.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zipFile.getEntry(assetPath);
        if (entry == null) {
            throw new FileNotFoundException(assetPath);
        }
        return zipFile.getInputStream(entry);
    }
}
