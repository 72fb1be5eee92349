// Stand-in for Snap's Creative Kit media factory (the kit is not served here): wraps a photo file,
// refusing a missing or empty one.
package com.snap.creativekit.media;

import com.snap.creativekit.exceptions.SnapMediaSizeException;

import java.io.File;

public class SnapMediaFactory {

    public SnapPhotoFile getSnapPhotoFromFile(File file) throws SnapMediaSizeException {
        if (file == null || file.length() == 0) {
            throw new SnapMediaSizeException("Photo file is missing or empty: " + file);
        }
        return new SnapPhotoFile(file);
    }
}
