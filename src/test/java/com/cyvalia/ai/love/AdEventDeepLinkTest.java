/*
 * Robolectric tests that drive MainActivity through UnityHarness the way the game would. Each test
 * starts the activity, calls its game-facing methods and waits for the named message the game
 * receives. The tests cover the ShowAD result codes before and after init, the event lines printed
 * to System.out, and the deep-link value, which arrives from the opening intent or from a value
 * set after the request, or else gives way to a time out.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.prinovan.sdk.EraSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AdEventDeepLinkTest {

    @Test
    public void showAdBeforeAnyLoadFails() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(activity::ShowAD);
        // Before SDKInit, ShowAD answers with code "1".
        assertEquals("1", UnityHarness.await("OnShowAD"));
    }

    @Test
    public void showAdAfterInitIsDisplayedRewardedAndDismissed() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(() -> activity.SDKInit("Game"));
        UnityHarness.await("OnInitCallBack");
        UnityHarness.call(activity::ShowAD);
        // After init, the same call yields three messages in this order: "3", then "0", then "4".
        assertEquals("3", UnityHarness.await("OnShowAD"));
        assertEquals("0", UnityHarness.await("OnShowAD"));
        assertEquals("4", UnityHarness.await("OnShowAD"));
    }

    @Test
    public void eventsReachAppsFlyerWithTheirValues() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(() -> activity.SDKInit("Game"));
        UnityHarness.await("OnInitCallBack");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is redirected so the printed event lines can be checked; the finally block
        // restores it even if a call throws.
        System.setOut(new PrintStream(log, true));
        try {
            UnityHarness.call(() -> activity.SdkEventReport("level_up", "{\"level\":5}"));
            EraSdk.getInstance().eraEventUserLogin("7");
            EraSdk.getInstance().eraUserRegister("Quick");
            EraSdk.getInstance().eraEventPurchase("4.99", "ord-1");
        } finally {
            System.setOut(out);
        }
        String lines = log.toString();
        // level_up is printed with an empty map, even though the game passed {"level":5}.
        assertTrue(lines, lines.contains("AppsFlyer event level_up {}\n"));
        assertTrue(lines, lines.contains("AppsFlyer event af_login {}\n"));
        // A login with "7" prints both af_login and a DayS_7_login event carrying loginDays=7.
        assertTrue(lines, lines.contains("AppsFlyer event DayS_7_login {loginDays=7}\n"));
        // Only the text up to userId= is checked, so any user id passes.
        assertTrue(lines, lines.contains("AppsFlyer event af_complete_registration {mode=Quick, userId="));
        assertTrue(lines, lines.contains(
                "AppsFlyer event af_purchase {af_currency=USD, af_order_id=ord-1, af_price=4.99, af_revenue=4.99}\n"));
        // A price of 4.99 also yields an event named Buy4_99, with the dot turned into an
        // underscore.
        assertTrue(lines, lines.contains("AppsFlyer event Buy4_99 {}\n"));
    }

    @Test
    public void deepLinkValueOfTheOpeningLinkReachesTheGame() {
        // The component is set to MainActivity so the activity starts with this link as its
        // intent; the deep_link_value query parameter is what the game is expected to receive.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cyvalia.example/open?deep_link_value=gift_7"),
                RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = UnityHarness.start(link);
        UnityHarness.call(activity::OnHitFixFinish);
        assertEquals("gift_7", UnityHarness.await("OnDeepLinkSuc"));
    }

    @Test
    public void deepLinkArrivingSoonAfterTheCallStillReachesTheGame() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(activity::OnHitFixFinish);
        // The value is set only after OnHitFixFinish was called, yet the test still expects it to
        // arrive, so the request must keep waiting for a while.
        EraSdk.getInstance().setDeepLinkValue("late_gift");
        EraSdk.getInstance().setHasDeepSuc(true);
        assertEquals("late_gift", UnityHarness.await("OnDeepLinkSuc"));
    }

    @Test
    public void noDeepLinkTimesOut() {
        MainActivity activity = UnityHarness.start();
        UnityHarness.call(activity::OnHitFixFinish);
        // With no link at all, the game gets OnDeepLinkFail with "time out".
        assertEquals("time out", UnityHarness.await("OnDeepLinkFail"));
    }
}
