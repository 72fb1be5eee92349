/*
 * start parks the listener in a static field and opens this screen. onCreate launches the camera
 * once, onSaveInstanceState keeps the target path across recreation, and onActivityResult reports
 * exactly one outcome, drops the listener and finishes.
 */
package com.ok.ugc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Has the system camera write a photo (or a video) into a cache file handed over through
 * UgcFileProvider, and tells the listener the outcome. The listener is called here rather than in
 * the caller's onActivityResult, so the caller needs no result plumbing.
 */
public class CameraActivity extends Activity {
    private static final String TAG = "CameraActivity";
    private static final String INTENT_KEY_VIDEO = "video";
    private static final String STATE_FILE = "file";
    private static final int REQUEST_CAMERA = 10011;
    /**
     * A listener cannot travel in an Intent, so it is held here; a second start before the first
     * finishes replaces it.
     */
    private static OnCameraListener sListener;
    private File mFile;

    public interface OnCameraListener {
        void onSelected(File file);

        void onError(String message);

        void onCancel();
    }

    public static void start(Activity activity, boolean video, OnCameraListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_KEY_VIDEO, video);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera is open: its answer still arrives in onActivityResult.
            mFile = new File(savedInstanceState.getString(STATE_FILE));
            return;
        }
        boolean video = getIntent().getBooleanExtra(INTENT_KEY_VIDEO, false);
        // A timestamped name such as ugc_camera_<millis>.jpg keeps each shot in its own file under
        // the cache directory.
        mFile = new File(getCacheDir(), "ugc_camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".ugc_file_provider" and must match the declared
        // provider, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".ugc_file_provider", mFile));
        // The camera app writes through the content uri, so it needs both grants.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "no camera app");
            sListener.onError(getString(R.string.ugc_camera_error));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILE, mFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Log.d(TAG, "onActivityResult:" + resultCode);
        if (resultCode != RESULT_OK) {
            sListener.onCancel();
        } else if (mFile.length() > 0) {
            sListener.onSelected(mFile);
        } else {
            sListener.onError(getString(R.string.ugc_camera_error));
        }
        // Cleared so the static field does not keep the caller's listener alive after the outcome
        // is reported.
        sListener = null;
        finish();
    }
}
