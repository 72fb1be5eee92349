// Stand-in for the Twitter kit's TweetComposer (the kit is not served here): the Builder makes a
// plain ACTION_SEND intent for the Twitter app from the text and image it is given.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {

    public static class Builder {
        private String text;
        private Uri image;

        /** The intent is started by the caller, so the context is not kept. */
        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.twitter.android");
            if (text != null) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (image != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
