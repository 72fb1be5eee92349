// Stand-in for the Samsung in-app purchase library (the store is not served here); the class comment says what it does.
package com.samsung.android.sdk.iap.lib.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store library's purchase record, read from the store's JSON.
 */
public class PurchaseVo {
    private final String purchaseId;

    public PurchaseVo(String jsonString) throws JSONException {
        purchaseId = new JSONObject(jsonString).getString("purchaseId");
    }

    public String getPurchaseId() {
        return purchaseId;
    }
}
