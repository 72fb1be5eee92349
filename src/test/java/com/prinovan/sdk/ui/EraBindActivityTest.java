/*
 * Tests the account bind screen. Each test instance uses a fresh device id, so the server sees a
 * new player. login() writes that id, then initialises the SDK and waits for its init callback. It
 * then logs in and expects an answer starting with "1|". open() calls SDKBindUse and builds
 * EraBindActivity from the intent the game started. A bound method is shown by its button being
 * disabled. until() polls the main looper and real time until a condition holds.
 */
package com.prinovan.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.cyvalia.ai.love.MainActivity;
import com.cyvalia.ai.love.UnityHarness;
import com.prinovan.sdk.R;
import com.prinovan.sdk.param.EraParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EraBindActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own hex id and therefore
     * its own email address.
     */
    private final String device = Long.toHexString(System.nanoTime());

    /** A new device whose player is logged in, as the game does it before it offers the bind. */
    private MainActivity login() {
        // The id is written before start(), so every call of the test runs as this device.
        setDevice(device);
        MainActivity game = UnityHarness.start();
        UnityHarness.call(() -> game.SDKInit("GameObj"));
        UnityHarness.await("OnInitCallBack");
        UnityHarness.call(game::SDKLogin);
        assertTrue(UnityHarness.await("OnSDKLoginCallBack").startsWith("1|"));
        return game;
    }

    private static void setDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    private static EraBindActivity open(MainActivity game) {
        UnityHarness.call(game::SDKBindUse);
        // One more app second runs after the call before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(EraBindActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EraBindActivity.class, intent).setup().get();
    }

    private static void click(EraBindActivity bind, int id) {
        bind.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean bound(EraBindActivity bind, int id) {
        // Binding disables the method's button, so disabled means bound.
        return !bind.findViewById(id).isEnabled();
    }

    private static void until(BooleanSupplier done) {
        // Up to 400 rounds: 20 s on the app's clock and about 10 s of real time for the network.
        for (int round = 0; round < 400 && !done.getAsBoolean(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The condition is checked once more after the loop, because the last round's idle may
        // have made it true.
        if (!done.getAsBoolean()) fail("timed out");
    }

    @Test
    public void emailBindNeedsTheMailedCodeAndStaysBound() {
        MainActivity game = login();
        EraBindActivity bind = open(game);
        assertFalse(bound(bind, R.id.itb_email));
        click(bind, R.id.itb_email);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_email).getVisibility());

        String email = device + "@mail.example";
        ((EditText) bind.findViewById(R.id.et_email)).setText(email);
        click(bind, R.id.tv_send_code);
        // Waits until the server has recorded a code for this address.
        until(() -> UnityHarness.server().lastCode(email) != null);
        String code = UnityHarness.server().lastCode(email);

        ((EditText) bind.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.tv_bind_email);
        until(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the email unbound.
        assertFalse(EraParams.BIND_EMAIL);

        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        click(bind, R.id.tv_bind_email);
        assertEquals("1", UnityHarness.await("OnSDKBindUseCallback"));
        assertTrue(EraParams.BIND_EMAIL);
        assertTrue(bound(bind, R.id.itb_email));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_bind).getVisibility());

        // Reopening the screen shows the email still bound. After the flag is cleared, a new login
        // sets it again from the account.
        assertTrue(bound(open(game), R.id.itb_email));
        EraParams.BIND_EMAIL = false;
        UnityHarness.call(game::SDKLogin);
        assertTrue(UnityHarness.await("OnSDKLoginCallBack").startsWith("1|"));
        assertTrue(EraParams.BIND_EMAIL);
    }

    @Test
    public void googleBindSignsInWithTheDeviceAccount() {
        MainActivity game = login();
        EraBindActivity bind = open(game);
        // With no Google account on the device the sign-in fails and nothing is bound.
        setDevice("");
        click(bind, R.id.itb_google);
        assertEquals(bind.getString(R.string.bind_sign_in_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(bound(bind, R.id.itb_google));

        setDevice(device);
        click(bind, R.id.itb_google);
        assertEquals("1", UnityHarness.await("OnSDKBindUseCallback"));
        assertTrue(EraParams.BIND_GOOGLE);
        assertTrue(bound(bind, R.id.itb_google));
        // Binding Google leaves Facebook unbound.
        assertFalse(bound(bind, R.id.itb_facebook));
    }

    @Test
    public void facebookBindSignsInWithTheDeviceAccount() {
        MainActivity game = login();
        EraBindActivity bind = open(game);
        click(bind, R.id.itb_facebook);
        assertEquals("1", UnityHarness.await("OnSDKBindUseCallback"));
        assertTrue(EraParams.BIND_FACEBOOK);
        assertTrue(bound(bind, R.id.itb_facebook));
    }

    @Test
    public void closeCancelsTheBind() {
        EraBindActivity bind = open(login());
        click(bind, R.id.tv_close);
        // Closing answers the game with "0" and finishes the screen.
        assertEquals("0", UnityHarness.await("OnSDKBindUseCallback"));
        assertTrue(bind.isFinishing());
    }
}
