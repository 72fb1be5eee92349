/*
 * Tests the UGC web screen that MainActivity.SDKStartUGC opens. open() starts the game through
 * UnityHarness and makes the call, then builds UgcActivity from the intent it started. It stores
 * the controller, activity and web view in fields and returns the JavaScript interface registered
 * as "android". Tests call that interface directly or drive the WebView client callbacks through
 * shadows. They then check started intents, the clipboard, dialogs, toasts and files. Every
 * file-chooser answer, null included, is appended to answers in order, so tests assert on indexes.
 */
package com.ok.ugc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.cyvalia.ai.love.MainActivity;
import com.cyvalia.ai.love.UnityHarness;
import com.ok.ugc.widget.UgcWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UgcTest {
    private ActivityController<UgcActivity> controller;
    private UgcActivity ugc;
    private UgcWebView web;
    private final List<Uri[]> answers = new ArrayList<>();

    /** FileProvider keeps each authority's paths for the JVM; each test has its own data dir. */
    @Before
    public void forgetProviderPaths() throws Exception {
        // Without clearing, a later test would resolve provider URIs against an earlier test's
        // directory, and files written through them would land in the wrong place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Unity calls SDKStartUGC("acc1"); the screen it starts is brought up. */
    private UgcActivity.AndroidInterface open() {
        // start() resets the SDK's process-wide state, and call() lets two app seconds pass before
        // the call, so each test opens from the same state.
        MainActivity main = UnityHarness.start();
        UnityHarness.call(() -> main.SDKStartUGC("acc1"));
        // The screen is started by MainActivity, so the intent is read from the game activity's
        // queue, not from ugc.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UgcActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(UgcActivity.class, intent).setup();
        ugc = controller.get();
        web = ugc.findViewById(R.id.ugc_wv);
        // This is the object the page reaches as window.android.
        return (UgcActivity.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(ugc).getNextStartedActivity();
    }

    private void choose(int button) {
        // The method reference adds whatever the screen answers, null included, so a cancelled
        // choice still takes an index.
        ValueCallback<Uri[]> callback = answers::add;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        idle();
        // The latest dialog is the chooser that onShowFileChooser just showed, so the button id
        // must belong to it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void startUgcOpensThePageOfTheAccount() {
        open();
        // The URL is the resource URL with the account id from Unity appended as a query
        // parameter.
        assertEquals(ugc.getString(R.string.ugc_page_url) + "?account=acc1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void bridgeOpensOnlyWebLinksMailAndTheStore() {
        UgcActivity.AndroidInterface page = open();
        // An ftp link and an address without "mailto:" start nothing. The single assertNull covers
        // both because the queue stays empty.
        page.openBrowser("ftp://a.example/f");
        page.openEmail("a@b.example");
        assertNull(started());
        page.openBrowser("https://a.example/p");
        assertEquals("https://a.example/p", started().getDataString());
        page.openEmail("mailto:a@b.example");
        assertEquals("mailto:a@b.example", started().getDataString());
        page.ugcOpenAppMarket("com.x.y");
        assertEquals("market://details?id=com.x.y", started().getDataString());
    }

    @Test
    public void bridgeCallsFromItsOwnThreadTakeEffectAndCloseClearsTheCache() throws Exception {
        UgcActivity.AndroidInterface page = open();
        shadowOf(web).getWebViewClient().onPageStarted(web, "u", null);
        // Created in the cache dir so that destroy() can be shown to empty it.
        File cached = new File(ugc.getCacheDir(), "c");
        assertTrue(cached.createNewFile());
        // The page calls window.android on WebView's bridge thread, not the main one.
        Thread bridge = new Thread(() -> {
            page.copy("hello");
            page.ugcReload();
            page.ugcLoadFinish();
            page.closeWeb();
        });
        bridge.start();
        // Joined before idle() so that all four posts are queued before the main looper runs them.
        bridge.join();
        idle();
        ClipboardManager clipboard = (ClipboardManager) ugc.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Exactly one reload is expected from the single ugcReload call.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, ugc.findViewById(R.id.ugc_pb).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(ugc.isFinishing());
        controller.pause().stop().destroy();
        // The file is checked only after destroy(), which is where the cache is cleared.
        assertFalse(cached.exists());
    }

    @Test
    public void shareSendsALinkOrThePhotoThroughTheProvider() throws Exception {
        UgcActivity.AndroidInterface page = open();
        // For type "link", the URL goes as EXTRA_TEXT in the intent wrapped by the chooser.
        page.ugcShare("{\"type\":\"link\",\"title\":\"T\",\"urlOrBase64Image\":\"https://a.example/s\"}");
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://a.example/s", send.getStringExtra(Intent.EXTRA_TEXT));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is sent as a data URL. Decoding a width of 4 through the content resolver
        // shows the image bytes were written where the provider's
        // package-plus-".ugc_file_provider" authority points.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        page.ugcShare("{\"type\":\"photo\",\"urlOrBase64Image\":\"" + image + "\"}");
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ugc.getPackageName() + ".ugc_file_provider", uri.getAuthority());
        assertEquals(4, BitmapFactory.decodeStream(ugc.getContentResolver().openInputStream(uri)).getWidth());
    }

    @Test
    public void loadErrorShowsTheDialogWhoseButtonCloses() {
        open();
        // Error code -2 arrives through the four-argument callback. The screen then loads
        // about:blank and shows the error dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net", "u");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ugc.getString(R.string.ugc_load_error_title), title(dialog));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ugc.isFinishing());
    }

    @Test
    public void chooserAnswersTheGalleryPickOrNothingOnClose() {
        open();
        // Gallery starts ACTION_GET_CONTENT for a result; the result's data Uri is answered as a
        // one-element array.
        choose(R.id.ugc_gallery);
        IntentForResult pick = shadowOf(ugc).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://gallery/1");
        shadowOf(ugc).receiveResult(pick.intent, UgcActivity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        // The dialog's close button answers null, so the second answer is null.
        choose(R.id.ugc_dialog_close);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));

        // Back without camera permission answers the pending pick; its later result is dropped.
        choose(R.id.ugc_gallery);
        pick = shadowOf(ugc).getNextStartedActivityForResult();
        // Pausing and resuming stands for leaving and coming back. The pending pick is answered
        // with null, and the later result adds no fourth answer.
        controller.pause().resume();
        shadowOf(ugc).receiveResult(pick.intent, UgcActivity.RESULT_OK, new Intent().setData(picked));
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }

    @Test
    public void chooserCameraAsksPermissionAndAnswersThePhoto() throws Exception {
        open();
        choose(R.id.ugc_camera);
        // The request code the screen used is reused so that the denial reaches its own permission
        // handler.
        int code = shadowOf(ugc).getLastRequestedPermission().requestCode;
        ugc.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // Denial answers the chooser with null and shows the permission tips dialog.
        assertNull(answers.get(0));
        assertEquals(ugc.getString(R.string.ugc_permission_tips), title(ShadowDialog.getLatestDialog()));

        // With the permission granted, two captures run: take 0 writes no file and take 1 writes
        // three bytes.
        shadowOf(ugc.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int take = 0; take < 2; take++) {
            choose(R.id.ugc_camera);
            // CameraActivity is built from the intent the UGC screen started; it then starts the
            // image capture for a result.
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started()).setup().get();
            IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            if (take == 1) {
                Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // The camera app writes through the provider; its cache-path maps to the cache dir.
                try (OutputStream out = new FileOutputStream(new File(ugc.getCacheDir(), output.getLastPathSegment()))) {
                    out.write(new byte[]{1, 2, 3});
                }
            }
            // The result carries no data, so the photo can only come from the output file.
            shadowOf(camera).receiveResult(capture.intent, CameraActivity.RESULT_OK, null);
            idle();
        }
        // No photo written: the error is shown and the page gets nothing; then the photo's file.
        assertEquals(ugc.getString(R.string.ugc_camera_error), ShadowToast.getTextOfLatestToast());
        assertNull(answers.get(1));
        // Answer 0 is the denial, 1 the empty capture and 2 the photo. The answered Uri's path is
        // the written file itself, three bytes long.
        File photo = new File(answers.get(2)[0].getPath());
        assertEquals(3, photo.length());
    }
}
