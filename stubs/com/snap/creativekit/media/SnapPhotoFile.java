// Stand-in for Snap's Creative Kit photo file (the kit is not served here): the file to send.
package com.snap.creativekit.media;

import java.io.File;

public class SnapPhotoFile {

    private final File file;

    public SnapPhotoFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
