// Stand-in for Snap's Creative Kit entry class (the kit is not served here): hands out the send
// api and the media factory for a context.
package com.snap.creativekit;

import android.content.Context;

import com.snap.creativekit.api.SnapCreativeKitApi;
import com.snap.creativekit.media.SnapMediaFactory;

public class SnapCreative {

    public static SnapCreativeKitApi getApi(Context context) {
        return new SnapCreativeKitApi(context);
    }

    public static SnapMediaFactory getMediaFactory(Context context) {
        return new SnapMediaFactory();
    }
}
