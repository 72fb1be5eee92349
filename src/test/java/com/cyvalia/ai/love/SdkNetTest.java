/*
 * Tests the SDK's exchanges with the test server: init filling EraParams and starting heart
 * reports, a forced update, the offline case, role reports, custom events and translation. start()
 * notes the server log size in mark, and awaitLog() looks only at lines after it, so lines logged
 * earlier are ignored. Ids built from System.nanoTime keep each test's lines apart from any
 * other's.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.param.EraParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkNetTest {

    /**
     * Log size when start() ran; awaitLog() begins its search here.
     */
    private int mark;

    private MainActivity start() {
        MainActivity game = UnityHarness.start();
        mark = UnityHarness.server().log().size();
        return game;
    }

    /** Runs the app until the server logged, since start(), a line holding this, and returns it. */
    private String awaitLog(String part) throws InterruptedException {
        // Runs up to 300 rounds of 50 ms looper time plus 25 ms real sleep, about 7.5 s of real
        // time, checking new lines each round and returning the first that contains part.
        for (int round = 0; round < 300; round++) {
            java.util.List<String> log = UnityHarness.server().log();
            for (String line : log.subList(mark, log.size())) {
                if (line.contains(part)) return line;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        fail("server never logged " + part);
        // Never reached, since fail() throws, but the compiler needs a return.
        return null;
    }

    @Test
    public void initFillsParamsFromServerAndStartsHeartReport() throws Exception {
        MainActivity game = start();
        UnityHarness.call(() -> game.SDKInit("GameObj"));
        assertEquals("1", UnityHarness.await("OnInitCallBack"));
        // Init's success is also reported to the server as an activation event.
        awaitLog("event sdk_active_success ");
        String server = UnityHarness.server().url();
        // The service and fan URLs come from the server's init reply, so both begin with its URL.
        assertTrue(EraParams.WorkUrl, EraParams.WorkUrl.startsWith(server + "/service?game="));
        assertEquals(server + "/fans", EraParams.FanUrl);
        assertTrue(EraParams.enableHeartReport);

        // Stopping the activity reports a play session, whose line must contain the session value
        // held in EraParams.PlaySession.
        EraSdk.getInstance().eraOnStop(game);
        assertTrue(awaitLog(EraParams.PlaySession).startsWith("event play_session "));
    }

    @Test
    public void newerVersionShowsDialogThatOpensItsUrl() throws Exception {
        SdkServer server = UnityHarness.server();
        // A version of Long.MAX_VALUE is newer than any app version, so init answers 0 and shows
        // the update dialog.
        server.setNewVersion(Long.MAX_VALUE, "http://download.example/new.apk");
        try {
            MainActivity game = start();
            UnityHarness.call(() -> game.SDKInit("GameObj"));
            assertEquals("0", UnityHarness.await("OnInitCallBack"));
            // Its up_bt button opens the download URL with ACTION_VIEW.
            ShadowDialog.getLatestDialog().findViewById(R.id.up_bt).performClick();
            Intent open = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://download.example/new.apk", open.getDataString());
        } finally {
            // The server is shared across tests, so the newer version is cleared even when an
            // assertion fails.
            server.setNewVersion(0, "");
        }
    }

    @Test
    public void initWithoutNetworkToastsAndFails() {
        MainActivity game = start();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init answers 0 and shows the network error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        UnityHarness.call(() -> game.SDKInit("GameObj"));
        assertEquals("0", UnityHarness.await("OnInitCallBack"));
        assertEquals(game.getString(R.string.era_network_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upRolePostsEnterGameAndKeepsRole_incompleteJsonSendsNothing() throws Exception {
        MainActivity game = start();
        String id = Long.toHexString(System.nanoTime());
        // The first role lacks VipLevel and must send nothing; the second is complete.
        UnityHarness.call(() -> game.SDKUpRole("{\"RoleID\":\"bad" + id + "\",\"RoleName\":\"X\",\"RoleLevel\":\"1\","
                + "\"ServerID\":\"s1\",\"ServerName\":\"One\",\"Extends\":\"\"}"));
        UnityHarness.call(() -> game.SDKUpRole("{\"RoleID\":\"r" + id + "\",\"RoleName\":\"Hero\",\"RoleLevel\":\"12\","
                + "\"ServerID\":\"s1\",\"ServerName\":\"One\",\"VipLevel\":\"3\",\"Extends\":\"u1\"}"));
        // The complete role is logged as an entergame line holding |s1|r<id> and ending with its
        // name and level.
        String line = awaitLog("|s1|r" + id);
        assertTrue(line, line.startsWith("entergame ") && line.endsWith(" Hero 12"));
        // The whole log is searched, so no line about the incomplete role may exist anywhere.
        for (String l : UnityHarness.server().log()) assertTrue(l, !l.contains("bad" + id));
        // The complete role is also kept in EraParams, with VipLevel stored as payLevel.
        assertEquals("r" + id, EraParams.roleId);
        assertEquals("3", EraParams.payLevel);
        assertEquals("One", EraParams.serverName);
    }

    @Test
    public void eventReachesServerLogWithItsProperties() throws Exception {
        MainActivity game = start();
        String event = "lvl" + Long.toHexString(System.nanoTime());
        UnityHarness.call(() -> game.SdkEventReport(event, "{\"level\":\"5\",\"empty\":\"\"}"));
        String line = awaitLog("event " + event);
        // Properties with empty values are dropped, so only level remains.
        assertTrue(line, line.contains("\"properties\":{\"level\":\"5\"}"));
    }

    @Test
    public void translateAnswersMarkedText_emptyTextFails() {
        MainActivity game = start();
        UnityHarness.call(() -> game.SDKTranslateForGoogle("Hello", "fr", 7));
        // The answer is status|request id|text; here the text comes back prefixed with [fr].
        assertEquals("1|7|[fr] Hello", UnityHarness.await("OnSDKTranslateForGoogleCallBack"));
        UnityHarness.call(() -> game.SDKTranslateForGoogle("", "fr", 8));
        // Empty text fails: status 0, the same request id, and 0 in place of the text.
        assertEquals("0|8|0", UnityHarness.await("OnSDKTranslateForGoogleCallBack"));
    }
}
