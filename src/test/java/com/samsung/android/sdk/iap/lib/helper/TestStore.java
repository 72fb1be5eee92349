package com.samsung.android.sdk.iap.lib.helper;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

/** Test-only: makes the store stand-in answer paid or cancelled, and back to its own unpaid answer. */
public final class TestStore {
    private static final IapHelper.Answer UNPAID = IapHelper.answer;

    public static void answer(int errorCode) {
        IapHelper.answer = (itemId, orderId, listener) -> {
            try {
                listener.onPayment(new ErrorVo(errorCode, ""), errorCode != IapHelper.IAP_ERROR_NONE ? null
                        : new PurchaseVo("{\"purchaseId\":\"P-" + orderId + "\"}"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    public static void unpaid() {
        IapHelper.answer = UNPAID;
    }
}
