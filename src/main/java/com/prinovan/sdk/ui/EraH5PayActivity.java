/*
 * Runs one in-app purchase from start to finish. onCreate reads the EraPsyBean passed in the
 * intent under "psyModel" and asks EraSdk to create an order, handing it this activity; payment
 * begins only when goPsy is given the created order. A successful store payment is reported to the
 * server through EraPoyProxy, and only after the server answers success are the purchase event and
 * the success callback fired. Cancel, store error and server failure each end at the matching
 * psyCallback method, and every outcome finishes the activity.
 */
package com.prinovan.sdk.ui;

import android.os.Bundle;

import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.bean.EraOrderBean;
import com.prinovan.sdk.bean.EraPsyBean;
import com.prinovan.sdk.callback.EraHttpCallback;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.ui.base.EraBaseActivity;
import com.prinovan.sdk.ui.http.EraPoyProxy;
import com.prinovan.sdk.utils.EraLogUtil;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay screen: creates the order, pays it in the store, tells the server and hands the result to the
 * callback given to EraSdk.eraPoy, then finishes.
 */
public class EraH5PayActivity extends EraBaseActivity {

    /**
     * Kept from onCreate so the success path can read the amount for the purchase event.
     */
    EraPsyBean psyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EraLogUtil.d(TAG, "onCreate");
        psyModel = (EraPsyBean) getIntent().getSerializableExtra("psyModel");
        EraSdk.getInstance().createOrder(this, psyModel);
    }

    public void goPsy(EraOrderBean orderBean) {
        // The order's sdkOrderId goes in as the second argument of startPayment, and the same
        // order object is captured so psyNotify can send its ids together with the store's
        // purchase id.
        IapHelper.getInstance(this).startPayment(orderBean.googleSku, orderBean.sdkOrderId, (errorVo, purchaseVo) -> {
            if (errorVo.getErrorCode() == IapHelper.IAP_ERROR_NONE) {
                psyNotify(orderBean, purchaseVo);
            } else if (errorVo.getErrorCode() == IapHelper.IAP_PAYMENT_IS_CANCELED) {
                EraSdk.getInstance().psyCallback.onPsyCancel();
                finish();
            } else {
                psyFail(errorVo.getErrorString());
            }
        });
    }

    private void psyNotify(EraOrderBean orderBean, PurchaseVo purchaseVo) {
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderBean.sdkOrderId);
            json.put("googlesku", orderBean.googleSku);
            // The store's purchase id is sent under the key purchaseToken, next to the order id
            // and the SKU.
            json.put("purchaseToken", purchaseVo.getPurchaseId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EraPoyProxy.getInstance().getResult(this, "psyNotify", json.toString(), EraApi.ERA_PSY_TZ, new EraHttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The purchase event and the success callback run only once the server has
                // answered success; the amount comes from the psyModel read in onCreate.
                EraSdk.getInstance().eraEventPurchase(psyModel.getAmount(), orderBean.sdkOrderId);
                EraSdk.getInstance().psyCallback.onPsySuccess(orderBean.googleSku);
                finish();
            }

            @Override
            public void onFail(String error) {
                // The server error is both toasted and passed on through psyFail, which also
                // finishes the screen.
                showToast(error);
                psyFail(error);
            }
        });
    }

    public void psyFail(String msg) {
        EraSdk.getInstance().psyCallback.onPsyFail(msg);
        finish();
    }
}
