// Stand-in for Snap's Creative Kit media size error (the kit is not served here): thrown by the
// media factory for a photo file that has no bytes to send.
package com.snap.creativekit.exceptions;

public class SnapMediaSizeException extends Exception {

    public SnapMediaSizeException(String message) {
        super(message);
    }
}
