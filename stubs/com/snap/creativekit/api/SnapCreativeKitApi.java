// Stand-in for Snap's Creative Kit send api (the kit is not served here): sends a photo content to
// the Snapchat app as a plain ACTION_SEND intent.
package com.snap.creativekit.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.snap.creativekit.models.SnapPhotoContent;

public class SnapCreativeKitApi {

    private final Context context;

    public SnapCreativeKitApi(Context context) {
        this.context = context;
    }

    public void send(SnapPhotoContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.snapchat.android");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(content.getSnapPhoto().getFile()));
        intent.putExtra(Intent.EXTRA_TEXT, content.getCaptionText());
        intent.putExtra("attachmentUrl", content.getAttachmentUrl());
        context.startActivity(intent);
    }
}
