/*
 * Tests purchases as the game makes them: SDKFuQian with an order JSON starts EraH5PayActivity,
 * which the test builds from the started intent, and OnSDKFuQianCallBack answers 1 only for a paid
 * purchase. The store's reply is set per test through TestStore and reset to unpaid after each
 * one. The test server's log shows what reached it: an order line for each accepted order and a
 * paid line for each reported payment. startAndLogin() must run before pay(), since it sets the
 * shared main field.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinovan.sdk.R;
import com.prinovan.sdk.ui.EraH5PayActivity;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.helper.TestStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Set by startAndLogin() or by a test, and used by pay().
     */
    private MainActivity main;

    /**
     * Order JSON. Its Amount 4.99 and GoodsID gems_100 are what the server log lines are matched
     * against, and tests use String.replace on it to blank a value or rename a key.
     */
    private static final String BUY = "{\"RoleID\":\"r1\",\"RoleName\":\"Ann\",\"RoleLevel\":\"3\",\"ServerID\":\"s1\","
            + "\"ServerName\":\"One\",\"GoodsID\":\"gems_100\",\"GoodsName\":\"Gems\",\"Amount\":\"4.99\","
            + "\"CpOrderID\":\"cp1\",\"Extends\":\"x\",\"NotifyURL\":\"http://cp.example/n\"}";

    /** Unity's start: init, then login (a new device gets a guest account). */
    private void startAndLogin() {
        main = UnityHarness.start();
        UnityHarness.call(() -> main.SDKInit("Game"));
        UnityHarness.await("OnInitCallBack");
        UnityHarness.call(main::SDKLogin);
        assertTrue(UnityHarness.await("OnSDKLoginCallBack").startsWith("1"));
    }

    /** SDKFuQian as Unity calls it, Android starting the pay screen; returns what Unity gets. */
    private String pay(String json) {
        UnityHarness.call(() -> main.SDKFuQian(json));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EraH5PayActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(EraH5PayActivity.class, intent).setup().get();
        String answer = UnityHarness.await("OnSDKFuQianCallBack");
        // Every outcome, paid or not, must finish the pay screen.
        assertTrue(screen.isFinishing());
        return answer;
    }

    private static List<String> serverLog(int from) {
        List<String> log = UnityHarness.server().log();
        // Returns the lines from index from to the end, so a test sees only what was logged after
        // it noted the size; from must not exceed the log size.
        return log.subList(from, log.size());
    }

    @After
    public void storeUnpaid() {
        // Resetting the store to unpaid keeps an answer set in one test from carrying into the
        // next.
        TestStore.unpaid();
    }

    @Test
    public void unpaidStoreAnswersZeroAfterTheOrderIsCreated() {
        startAndLogin();
        int before = serverLog(0).size();
        assertEquals("0", pay(BUY));
        List<String> log = serverLog(before);
        // The log text serves as the failure message; an order line ends with its amount and goods
        // id.
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("order ") && l.endsWith(" 4.99 gems_100")));
        assertFalse(log.toString(), log.stream().anyMatch(l -> l.startsWith("paid ")));
    }

    @Test
    public void paidStoreAnswersOneAndTheServerIsNotified() {
        TestStore.answer(IapHelper.IAP_ERROR_NONE);
        startAndLogin();
        int before = serverLog(0).size();
        assertEquals("1", pay(BUY));
        List<String> log = serverLog(before);
        // The order id is the second space-separated field of the order line: for example, order
        // 42 4.99 gems_100 gives 42, and the paid line must then read paid 42 4.99 P-42.
        String order = log.stream().filter(l -> l.startsWith("order ")).findFirst().get().split(" ")[1];
        assertTrue(log.toString(), log.contains("paid " + order + " 4.99 P-" + order));
    }

    @Test
    public void missingKeyStartsNothing() {
        main = UnityHarness.start();
        int before = serverLog(0).size();
        // Renaming NotifyURL leaves the JSON without that key: no pay screen starts and the server
        // gets no order.
        UnityHarness.call(() -> main.SDKFuQian(BUY.replace("NotifyURL", "NotifyUrl")));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Events of the start may still arrive; no order may.
        assertFalse(serverLog(before).stream().anyMatch(l -> l.startsWith("order ")));
    }

    @Test
    public void refusedOrderNoSkuAndCancelAnswerZero() {
        TestStore.answer(IapHelper.IAP_ERROR_NONE);
        startAndLogin();
        int before = serverLog(0).size();
        // The server refuses an order with no price: its message is shown and the store is not asked.
        assertEquals("0", pay(BUY.replace("4.99", "")));
        // The first line after the mark is the refusal, carrying the same text the toast showed.
        assertEquals("refused: " + ShadowToast.getTextOfLatestToast(), serverLog(before).get(0));
        // An order with no store sku fails before the store is asked.
        assertEquals("0", pay(BUY.replace("gems_100", "")));
        assertEquals(main.getString(R.string.era_zf_param_null), ShadowToast.getTextOfLatestToast());
        TestStore.answer(IapHelper.IAP_PAYMENT_IS_CANCELED);
        assertEquals("0", pay(BUY));
        // None of the three cases may report a payment.
        assertFalse(serverLog(before).stream().anyMatch(l -> l.startsWith("paid ")));
    }
}
