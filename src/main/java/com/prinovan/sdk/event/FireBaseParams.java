/*
 * Builder that collects string key-value pairs into a Bundle and exposes it as FireBaseParams.
 */
package com.prinovan.sdk.event;

import android.os.Bundle;

public class FireBaseParams {
    private final Bundle mParams;

    private FireBaseParams(Builder builder) {
        // Keeps the builder's own Bundle rather than a copy, so later builder calls change objects
        // already built.
        mParams = builder.params;
    }

    public Bundle getBundleParams() {
        return mParams;
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder param1(String nameKey, String value) {
            params.putString(nameKey, value);
            return this;
        }

        public FireBaseParams build() {
            return new FireBaseParams(this);
        }

        /**
         * Stores values exactly like param1; a repeated key overwrites the earlier value.
         */
        public Builder param2(String fbTagB, String eraChannel) {
            params.putString(fbTagB,eraChannel);
            return this;
        }
    }
}
