/*
 * Tests how the app gets a photo for the game. onGetPhoto shows a dialog whose gallery or camera
 * button starts a system activity for a result, and that result reaches onSDKGetPhoto as Base64
 * JPEG text. The camera needs the CAMERA permission, and a refusal shows an AlertDialog.
 * PhotoCutActivity, started with Unity-style extras, captures or picks an image, sends it to the
 * system crop action and reports the crop file to ReadyFinish. Native graphics mode makes Bitmap
 * encode and decode real image bytes.
 */
package com.cyvalia.ai.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /** The device has an app for this action. */
    private static void installApp(Activity a, String action) {
        // Registers a handler for a bare intent of this action, so the package manager can resolve
        // it; the package name is built from the action only to keep it distinct.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "device." + action;
        info.activityInfo.name = "Handler";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    private static ShadowActivity.IntentForResult pickFromDialog(MainActivity a, int button) {
        UnityHarness.call(a::onGetPhoto);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // The click's work is posted, so the looper is idled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8×8 bitmap left at its initial pixels and encoded as PNG; the quality value has no
        // effect on PNG output.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void galleryPhotoReachesTheGameAsBase64Jpeg() throws Exception {
        MainActivity a = UnityHarness.start();
        // A handler for the chooser action is installed before the gallery button is pressed.
        installApp(a, Intent.ACTION_CHOOSER);
        ShadowActivity.IntentForResult pick = pickFromDialog(a, R.id.image_gallery);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        File photo = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png());
        }
        // The picked PNG file arrives as an OK result with a file Uri. The game must receive it
        // re-encoded, since the Base64 text of a JPEG starts with /9j/.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(UnityHarness.await("onSDKGetPhoto").startsWith("/9j/"));
    }

    @Test
    public void cameraPhotoWithPermissionReachesTheGame() {
        MainActivity a = UnityHarness.start();
        // With CAMERA granted, the camera button starts the capture directly.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        installApp(a, MediaStore.ACTION_IMAGE_CAPTURE);
        ShadowActivity.IntentForResult capture = pickFromDialog(a, R.id.image_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // The capture intent names where the photo goes. Making that Uri yield PNG bytes plays the
        // camera's part, so the result carries no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(a.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png()));
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(UnityHarness.await("onSDKGetPhoto").startsWith("/9j/"));
    }

    @Test
    public void cameraRefusedShowsThePermissionDialog() {
        MainActivity a = UnityHarness.start();
        // Without a granted permission, the camera button requests CAMERA instead.
        pickFromDialog(a, R.id.image_camera);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The denial is delivered by calling the activity's callback directly with the request's
        // own code; the dialog appears once the looper runs.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
    }

    private static PhotoCutActivity cut(String baseType, File dir) {
        // Extras as Unity passes them: object name, caller, mode, save directory and a 128 by 128
        // crop size, all as strings.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("strUnity3DObjName", "Photo")
                .putExtra("strParam_Caller", "Main").putExtra("strParam_BaseType", baseType)
                .putExtra("strParam_SavePath", dir.getPath())
                .putExtra("strParam_SizeX", "128").putExtra("strParam_SizeY", "128");
        return Robolectric.buildActivity(PhotoCutActivity.class, intent).setup().get();
    }

    @Test
    public void photoCutCropsTheCaptureOrPickAndFinishesOnTheCrop() {
        UnityHarness.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        PhotoCutActivity camera = cut("OpenCamera", dir);
        ShadowActivity shadow = shadowOf(camera);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture result carries no data. The crop request then targets FILE_NAME_CAPTURE in
        // the save directory, and the string size 128 reaches it as the int extra outputX.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(dir, PhotoCutActivity.FILE_NAME_CAPTURE)), crop.intent.getData());
        assertEquals(128, crop.intent.getIntExtra("outputX", 0));
        // A cancelled crop leaves the activity open; an OK crop finishes it and sends caller|crop
        // file name, here Main|FILE_NAME_CROP.
        shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertFalse(camera.isFinishing());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        assertEquals("Main|" + PhotoCutActivity.FILE_NAME_CROP, UnityHarness.await("ReadyFinish"));

        PhotoCutActivity gallery = cut("OpenGallery", dir);
        shadow = shadowOf(gallery);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A gallery pick is cropped from the picked content Uri itself, not from a capture file.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadow.getNextStartedActivityForResult().intent.getData());
    }
}
