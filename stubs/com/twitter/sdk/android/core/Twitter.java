// Stand-in for the Twitter kit's Twitter class (the kit is not served here): only initialize,
// which the application calls once at start.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    /** The composer stand-in builds plain intents and needs no setup, so this does nothing. */
    public static void initialize(Context context) {
    }
}
