// Stand-in for Snap's Creative Kit photo content (the kit is not served here): a photo file with
// its caption and attachment url.
package com.snap.creativekit.models;

import com.snap.creativekit.media.SnapPhotoFile;

public class SnapPhotoContent {

    private final SnapPhotoFile snapPhoto;
    private String captionText;
    private String attachmentUrl;

    public SnapPhotoContent(SnapPhotoFile snapPhoto) {
        this.snapPhoto = snapPhoto;
    }

    public SnapPhotoFile getSnapPhoto() {
        return snapPhoto;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
