// Stand-in for the Samsung in-app purchase library (the store is not served here); the class comment says what it does.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

/**
 * Stand-in for the store's in-app purchase helper (the store library is not served here). It shows
 * no store screen and charges nothing: every payment is answered unpaid, on the main thread, as the
 * store answers once its screen closes. Only a test may install another answer, through the
 * package-private {@link #answer}, from a test class in this package.
 */
public class IapHelper {
    public static final int IAP_ERROR_NONE = 0;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;
    public static final int IAP_ERROR_COMMON = -1002;

    interface Answer {
        void pay(String itemId, String passThroughParam, OnPaymentListener listener);
    }

    static Answer answer = (itemId, passThroughParam, listener) ->
            listener.onPayment(new ErrorVo(IAP_ERROR_COMMON, "Not paid: " + itemId), null);

    private static IapHelper instance;

    public static IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    public void startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        System.out.println("IapHelper startPayment " + itemId + " " + passThroughParam);
        new Handler(Looper.getMainLooper()).post(() -> answer.pay(itemId, passThroughParam, listener));
    }
}
