// Stand-in for the Samsung in-app purchase library (the store is not served here); the class comment says what it does.
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

/**
 * Stand-in for the store library's payment listener: gets the store's answer to a payment.
 */
public interface OnPaymentListener {
    void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo);
}
