/*
 * Drives the SDK's login flows end to end, as a game would, through MainActivity's Unity-facing
 * methods and the screens they start. It covers quick and account login, guest play, saved
 * accounts, the service dialog, email binding with password reset, exit confirmation and the
 * service contacts. Each test begins with init(), which must answer 1 before any login; login
 * callbacks are split on "|", with index 0 the status, 2 the account name and 3 the app id.
 * Screens are reached with open(), which waits for the next started activity and builds it, and
 * dialogs are answered with confirm(). Server replies are awaited with until(), which runs the
 * main looper and also sleeps so that work off the main thread can finish.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prinovan.sdk.db.EraSqlite;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.ui.EraBindActivity;
import com.prinovan.sdk.ui.EraFindActivity;
import com.prinovan.sdk.ui.EraLoginActivity;
import com.prinovan.sdk.utils.SharePerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void quickLoginSavesTheAccountAndTheNextLoginUsesIt() {
        MainActivity a = init();
        String[] first = login(a);
        // A first login on a fresh device answers status 1, and the account is stored both in
        // shared preferences and as the first row of the local database.
        assertEquals("1", first[0]);
        assertEquals(a.getString(R.string.era_sdk_app_id), first[3]);
        assertEquals(first[2], SharePerUtils.userName(a));
        assertEquals(first[2], new EraSqlite(a).getAllUser().get(0).getUserName());

        String[] second = login(a);
        // Joining name and status into one string checks both at once and shows both when it
        // fails; the second login must reuse the first account.
        assertEquals(first[2] + "|1", second[2] + "|" + second[0]);
        // The saved account is what logs in: with a wrong saved password the server refuses it.
        SharePerUtils.saveAccount(a, first[2], "bad", first[2]);
        // With a saved password the server rejects, SDKLogin shows the server's toast and then
        // opens the login screen.
        UnityHarness.call(a::SDKLogin);
        until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        open(a, EraLoginActivity.class);
    }

    @Test
    public void accountLoginNeedsBothFieldsAndTheRightPassword() {
        EraLoginActivity s = loginScreen(init());
        EditText pwd = s.findViewById(R.id.et_password);
        // loginScreen() leaves the password field filled from the saved account, so the right
        // password is read back before the field is cleared.
        String right = pwd.getText().toString();
        pwd.setText("");
        // An empty password is rejected without waiting: its toast is checked at once, with no
        // until().
        click(s, R.id.tv_login);
        assertEquals(s.getString(R.string.era_input_pwd), ShadowToast.getTextOfLatestToast());
        pwd.setText("wrong");
        click(s, R.id.tv_login);
        // A wrong password needs the server's answer, so its toast is awaited, and the form must
        // stay visible for another try.
        until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_content).getVisibility());
        pwd.setText(right);
        click(s, R.id.tv_login);
        // The right password sends status 1 to the game and closes the screen.
        assertTrue(UnityHarness.await("OnSDKLoginCallBack").startsWith("1|"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void guestLoginFromTheLoginScreen() {
        EraLoginActivity s = loginScreen(init());
        // Free play from the login screen logs in as a guest and reports status 1.
        click(s, R.id.ll_freePlay);
        assertTrue(UnityHarness.await("OnSDKLoginCallBack").startsWith("1|"));
    }

    @Test
    public void savedAccountsCanBePickedAndDeleted() {
        MainActivity a = init();
        // A second saved account is added beside the one logged in, so the list holds two rows;
        // the field checks below show that row 1 is the inserted one.
        new EraSqlite(a).insertData("other", "pw2");
        EraLoginActivity s = loginScreen(a);
        String mine = SharePerUtils.userName(a);
        ListAdapter rows = rows(s);
        assertEquals(2, rows.getCount());
        // Picking a row closes the popup and copies that row's name and password into the form.
        rows.getView(1, null, null).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("other", ((EditText) s.findViewById(R.id.et_email)).getText().toString());
        assertEquals("pw2", ((EditText) s.findViewById(R.id.et_password)).getText().toString());

        // rows() opens the popup again. The delete icon asks for confirmation, so the looper is
        // idled until the dialog shows before confirm() runs.
        rows(s).getView(1, null, null).findViewById(R.id.iv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // Only the logged-in account remains, and the form, which showed the deleted account, is
        // emptied.
        assertEquals(1, new EraSqlite(a).getAllUser().size());
        assertEquals(mine, new EraSqlite(a).getAllUser().get(0).getUserName());
        assertEquals("", ((EditText) s.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void serviceDialogHidesTheScreenUntilConfirmedAndCloseCancels() {
        EraLoginActivity s = loginScreen(init());
        // The customer-service dialog hides the login form while it is open.
        click(s, R.id.tv_kf);
        assertEquals(View.GONE, s.findViewById(R.id.ll_content).getVisibility());
        confirm();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_content).getVisibility());
        // Closing the screen cancels the login: the game gets 0|1|1|<app id> and the screen
        // finishes.
        click(s, R.id.iv_close);
        assertEquals("0|1|1|" + s.getString(R.string.era_sdk_app_id), UnityHarness.await("OnSDKLoginCallBack"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOneByTheMailedCode() {
        // An email is first bound to the logged-in account, then the forgot-password flow sets a
        // new password by a code sent to that address, and logging in by email must return the
        // same account name.
        MainActivity a = init();
        String mail = "me@mail.example";
        String name = login(a)[2];
        UnityHarness.call(a::SDKBindUse);
        // The looper is advanced 500 ms so that work posted by SDKBindUse can run before open()
        // looks for the bind screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EraBindActivity b = open(a, EraBindActivity.class);
        click(b, R.id.itb_email);
        ((EditText) b.findViewById(R.id.et_email)).setText(mail);
        click(b, R.id.tv_send_code);
        // The code is read back from the test server, which keeps the last code sent to each
        // address; until() polls until one exists.
        until(() -> UnityHarness.server().lastCode(mail) != null);
        ((EditText) b.findViewById(R.id.et_code)).setText(UnityHarness.server().lastCode(mail));
        click(b, R.id.tv_bind_email);
        assertEquals("1", UnityHarness.await("OnSDKBindUseCallback"));

        EraLoginActivity s = loginScreen(a);
        // Forgot password closes the login screen and opens the find screen.
        click(s, R.id.tv_forgot);
        assertTrue(s.isFinishing());
        EraFindActivity f = open(s, EraFindActivity.class);
        ((EditText) f.findViewById(R.id.et_email)).setText(mail);
        click(f, R.id.tv_send_code);
        // until() passes as soon as the server holds any code for the address; the code typed in
        // is the latest one it recorded.
        until(() -> UnityHarness.server().lastCode(mail) != null);
        ((EditText) f.findViewById(R.id.et_code)).setText(UnityHarness.server().lastCode(mail));
        ((EditText) f.findViewById(R.id.et_password)).setText("newpass1");
        // Confirming the reset finishes the find screen and reopens the login screen.
        click(f, R.id.tv_confirm);
        s = open(f, EraLoginActivity.class);
        assertTrue(f.isFinishing());
        ((EditText) s.findViewById(R.id.et_email)).setText(mail);
        ((EditText) s.findViewById(R.id.et_password)).setText("newpass1");
        click(s, R.id.tv_login);
        // Index 2 of the login callback is the account name, which must be the one the email was
        // bound to.
        assertEquals(name, UnityHarness.await("OnSDKLoginCallBack").split("\\|")[2]);
    }

    @Test
    public void exitAsksFirstFromSdkExitBackKeyAndOnQuit() {
        MainActivity a = init();
        // SDKExit, the back key and OnQuit must each show a new confirmation dialog; cancelling
        // leaves the activity running, and only confirming finishes it and reports 1 to
        // OnSDKExitGameCallBack.
        UnityHarness.call(a::SDKExit);
        Dialog first = ShadowDialog.getLatestDialog();
        UnityHarness.call(() -> first.findViewById(R.id.tv_cancel).performClick());
        assertFalse(first.isShowing());
        UnityHarness.call(() -> a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog second = ShadowDialog.getLatestDialog();
        // assertNotSame proves the back key built a fresh dialog rather than reshowing the
        // cancelled one.
        assertNotSame(first, second);
        UnityHarness.call(() -> second.findViewById(R.id.tv_cancel).performClick());
        UnityHarness.call(a::OnQuit);
        assertNotSame(second, ShadowDialog.getLatestDialog());
        // OnQuit alone must not finish the activity before its dialog is confirmed.
        assertFalse(a.isFinishing());
        confirm();
        assertTrue(a.isFinishing());
        assertEquals("1", UnityHarness.await("OnSDKExitGameCallBack"));
    }

    @Test
    public void sdkServiceIconsOpenTheContactsTheServerGave() {
        MainActivity a = init();
        UnityHarness.call(a::SdkService);
        // The looper is advanced 500 ms so that work posted by SdkService can show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog d = ShadowDialog.getLatestDialog();
        int[] icons = {R.id.iv_fb, R.id.iv_me, R.id.iv_q, R.id.iv_email};
        // Each icon, in order, must open its contact: the fan, messenger and service URLs, and a
        // mailto: address built from EraParams.EMAIL.
        String[] to = {EraParams.FanUrl, EraParams.MessengerUrl, EraParams.WorkUrl, "mailto:" + EraParams.EMAIL};
        // The fan URL starting with the test server's URL shows these values were filled in from
        // the server's init reply.
        assertTrue(EraParams.FanUrl.startsWith(UnityHarness.server().url()));
        for (int i = 0; i < icons.length; i++) {
            d.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so every click is matched with
            // its own intent.
            assertEquals(to[i], shadowOf(a).getNextStartedActivity().getDataString());
        }
        // Clicking the icons leaves the dialog open; only confirm() closes it.
        assertTrue(d.isShowing());
        confirm();
        assertFalse(d.isShowing());
    }

    private static MainActivity init() {
        MainActivity a = UnityHarness.start();
        // Every test needs the SDK initialised with status 1 before any login call.
        UnityHarness.call(() -> a.SDKInit("Game"));
        assertEquals("1", UnityHarness.await("OnInitCallBack"));
        return a;
    }

    private static String[] login(MainActivity a) {
        UnityHarness.call(a::SDKLogin);
        // The pipe is escaped because split takes a regular expression.
        return UnityHarness.await("OnSDKLoginCallBack").split("\\|");
    }

    /** Logs in, logs out (which must answer 1) and logs in again, which opens the login screen. */
    private static EraLoginActivity loginScreen(MainActivity a) {
        assertEquals("1", login(a)[0]);
        // Logging out asks for confirmation, so confirm() answers the dialog before the logout
        // callback is awaited.
        UnityHarness.call(a::SDKLogout);
        confirm();
        assertEquals("1", UnityHarness.await("OnSDKLogoutCallBack"));
        UnityHarness.call(a::SDKLogin);
        return open(a, EraLoginActivity.class);
    }

    /** Opens the saved-accounts list under the account field. */
    private static ListAdapter rows(EraLoginActivity s) {
        click(s, R.id.fl_option);
        // This is the application's latest popup, so it is the one fl_option just opened, and it
        // must be showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return ((ListView) pop.getContentView().findViewById(R.id.login_username_select_list)).getAdapter();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = {null};
        // Polls until some activity was started from this one; a started activity of any other
        // type then fails the class check.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist for the
        // caller.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void click(Activity screen, int id) {
        UnityHarness.call(() -> screen.findViewById(id).performClick());
    }

    private static void confirm() {
        // The latest dialog must be showing; it is answered with its tv_sure button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        UnityHarness.call(() -> dialog.findViewById(R.id.tv_sure).performClick());
    }

    private static void until(BooleanSupplier done) {
        // Runs up to 400 rounds, each advancing the main looper 50 ms and sleeping 25 ms of real
        // time for background threads: about 10 s of real waiting and 20 s of looper time before
        // the assertion fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
    }
}
