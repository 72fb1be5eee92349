/*
 * Shows a web page whose address comes from the required "UgcUrl" Intent extra, and lets the
 * page's script call the app through an object registered as "android". The browser client hides
 * the view when a page starts and fades it in when it finishes. The chrome client moves a progress
 * bar and takes file input requests. A file request parks the page's callback in mFilePathCallback
 * and offers camera or gallery in a bottom dialog. The result, or null for nothing chosen, goes
 * back through that callback, and the field is then cleared. Teardown detaches the clients,
 * destroys the view and clears caches.
 */
package com.ok.ugc;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ok.ugc.base.BaseUgcActivity;
import com.ok.ugc.manager.CacheDataManager;
import com.ok.ugc.widget.UgcWebView;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

public class UgcActivity extends BaseUgcActivity {
    private final static String TAG = "UgcActivity";
    /**
     * Request code that onActivityResult matches to recognise a gallery pick started by
     * openImageChooserActivity.
     */
    private static final int REQUEST_IMG = 10010;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera permission
     * request made in openCameraActivity.
     */
    private static final int PERMISSION_REQUEST_CODE = 0X458;
    private UgcWebView ugcWeb;
    private ProgressBar ugcPb;
    /**
     * The page's pending file request, set in onShowFileChooser and null when none is pending.
     * Every path that answers it sets it back to null, so a later path finds nothing and cannot
     * answer the same request twice.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Fade-in shared by onPageFinished and ugcLoadFinish; it is loaded in onCreate before initWeb
     * starts the first load, so those callbacks never see it null.
     */
    Animation in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_main);
        AndroidBug5497Workaround.assistActivity(this);
        ugcWeb = findViewById(R.id.ugc_wv);
        ugcPb = findViewById(R.id.ugc_pb);
        in = AnimationUtils.loadAnimation(UgcActivity.this, R.anim.ugc_fade_in);
        initWeb();
    }

    private void initWeb() {
        // Clients and the bridge are attached before loadUrl, so the first page's events and
        // script already reach them.
        ugcWeb.setBrowserViewClient(new AppBrowserViewClient());
        // Script calls these methods as window.android.name(...); only methods marked
        // @JavascriptInterface are reachable from the page.
        ugcWeb.addJavascriptInterface(new AndroidInterface(), "android");
        ugcWeb.setWebChromeClient(new AppChromeClient());
        // A missing extra throws NullPointerException here, so onCreate fails rather than showing
        // an empty view.
        ugcWeb.loadUrl(Objects.requireNonNull(getIntent().getStringExtra("UgcUrl")));
    }

    /**
     * Bridge methods run on a WebView background thread, not the UI thread. Each catches its own
     * exceptions, so a bad call from the page is logged or ignored and never thrown back into the
     * script.
     */
    class AndroidInterface {
        @JavascriptInterface
        public void openBrowser(String browserUrl) {
            try {
                Log.d(TAG, "openBrowser");
                if (TextUtils.isEmpty(browserUrl)) {
                    return;
                }
                if (!URLUtil.isValidUrl(browserUrl) || !URLUtil.isNetworkUrl(browserUrl)) {
                    return;
                }
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(browserUrl));
                    // The viewer is started in a task of its own rather than on top of this
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openEmail(String email) {
            try {
                Log.d(TAG, "openEmail");
                if (TextUtils.isEmpty(email)) {
                    return;
                }
                final Uri emailUri = Uri.parse(email);
                if (!"mailto".equalsIgnoreCase(emailUri.getScheme())) {
                    return;
                }
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(emailUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void copy(String text) {
            try {
                Log.d(TAG, "copy");
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                UgcUtils.getInstance().copyToClipboard(UgcActivity.this, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closeWeb() {
            try {
                Log.d(TAG, "closeWeb");
                // The guard keeps repeated close calls from the page from calling finish() more
                // than once.
                if (!isFinishing()) {
                    Log.d(TAG, "closeWeb:isFinishing");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "closeWeb:" + e.getMessage());
            }
        }

        @JavascriptInterface
        public void ugcClose() {
            try {
                Log.d(TAG, "ugcClose");
                // System.exit ends the whole app process, not just this activity.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void ugcReload() {
            try {
                if (ugcWeb != null) {
                    Log.d(TAG, "ugcReload");
                    // The page calls in on the bridge thread; WebView methods run on the UI thread.
                    runOnUiThread(ugcWeb::reload);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void ugcLoadFinish() {
            // Views change only on the UI thread, not on the bridge thread the page calls in on.
            runOnUiThread(() -> {
            try {
                Log.d(TAG, "ugcLoadFinish");
                if (null != ugcPb) {
                    // The progress bar is hidden here as well as at 100% in onProgressChanged,
                    // whichever comes first.
                    if (ugcPb.getVisibility() == View.VISIBLE) {
                        ugcPb.setVisibility(View.GONE);
                    }
                }
                if (null != ugcWeb) {
                    // The visibility check means that, of this call and onPageFinished, only the
                    // first to run plays the fade-in.
                    if (ugcWeb.getVisibility() != View.VISIBLE) {
                        ugcWeb.startAnimation(in);
                        ugcWeb.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            });
        }

        @JavascriptInterface
        public void ugcShare(String shareJson) {
            try {
                Log.d(TAG, "ugcShare");
                if (TextUtils.isEmpty(shareJson)) {
                    return;
                }
                // Malformed JSON throws JSONException, which the empty catch below swallows.
                JSONObject object = new JSONObject(shareJson);
                // optString gives "" for a missing key, so a payload without "type" or
                // "urlOrBase64Image" is ignored; "title" may be absent and is then passed on as
                // "".
                if (TextUtils.isEmpty(object.optString("type")) || TextUtils.isEmpty(object.optString("urlOrBase64Image"))) {
                    return;
                }
                String type = object.optString("type");
                String content = object.optString("title");
                String url = object.optString("urlOrBase64Image");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Only "link", shared as text, and "photo", shared as an image, are handled; any
                // other type does nothing.
                if (type.equals("link")) {
                    UgcShareUtils.shareText(UgcActivity.this, content, url);
                } else if (type.equals("photo")) {
                    UgcShareUtils.shareImage(UgcActivity.this, content, url);
                }
            } catch (Exception ignored) {
            }
        }

        @JavascriptInterface
        public void ugcOpenAppMarket(String packageName) {
            try {
                // The package name goes on without checks, and any exception from the launch is
                // dropped.
                UgcUtils.getInstance().launchAppDetail(UgcActivity.this, packageName);
            } catch (Exception ignored) {

            }
        }
    }

    private class AppBrowserViewClient extends UgcWebView.BrowserViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted");
            if (ugcWeb != null) {
                // INVISIBLE keeps the view's layout space while hiding content that is still
                // loading, until onPageFinished or ugcLoadFinish shows it again.
                ugcWeb.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished");
            if (ugcWeb != null) {
                // Finishing events can repeat for one page; the check stops the fade-in from
                // restarting once the view is visible.
                if (ugcWeb.getVisibility() != View.VISIBLE) {
                    ugcWeb.startAnimation(in);
                    ugcWeb.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only main-frame failures are reported, through the legacy callback below
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            Log.d(TAG, "onReceivedError:" + errorCode + "__" + description);
            try {
                if (ugcWeb != null) {
                    // Loading a blank page replaces the browser's own error page behind the
                    // dialog.
                    ugcWeb.loadUrl("about:blank");
                }
                // The dialog cannot be cancelled, so its only button, which finishes the activity,
                // is the way out. The message shows the error code on a second line.
                new AlertDialog.Builder(UgcActivity.this)
                        .setCancelable(false)
                        .setTitle(R.string.ugc_load_error_title)
                        .setMessage(getString(R.string.ugc_load_error) + "\n" + errorCode)
                        .setPositiveButton(R.string.ugc_load_close, (dialog, which) -> finish()).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Bottom sheet offering camera, gallery or close for a pending file request. Close answers the
     * request with null, while camera and gallery leave it pending for their own result paths.
     */
    private void showBottomDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            // With cancelling and outside touches both off, the sheet is left only through its
            // three buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ugc_bottom_dialog);
            dialog.findViewById(R.id.ugc_dialog_close).setOnClickListener(v -> {
                dialog.dismiss();
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            });
            dialog.findViewById(R.id.ugc_camera).setOnClickListener(v -> {
                dialog.dismiss();
                openCameraActivity();
            });
            dialog.findViewById(R.id.ugc_gallery).setOnClickListener(v -> {
                dialog.dismiss();
                openImageChooserActivity();
            });
            dialog.show();
            // Window settings come after show(), so they apply to the window actually shown: full
            // width, content height, transparent background, a slide animation style and bottom
            // placement.
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.UgcDialogAnim;
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        } catch (Exception ignored) {
        }
    }

    private void openImageChooserActivity() {
        try {
            Log.d(TAG, "openImageChooserActivity");
            Intent i = new Intent();
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            startActivityForResult(i, REQUEST_IMG);
        } catch (Exception ignored) {
        }
    }

    private void openCameraActivity() {
        try {
            Log.d(TAG, "openCameraActivity");
            // Granted goes straight to the camera. If the user refused before, an explanation is
            // shown first. Otherwise the system permission prompt is shown.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "openCameraActivity:PERMISSION_GRANTED");
                startCamera();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // Both buttons answer the pending request with null; "go" then calls
                    // UgcUtils.startPermissionActivity, so the page is not left waiting while the
                    // user is away.
                    new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.ugc_permission_tips)
                            .setMessage(R.string.ugc_permission_msg)
                            .setNegativeButton(R.string.ugc_permission_reject, (dialogInterface, i) -> {
                                if (mFilePathCallback != null) {
                                    mFilePathCallback.onReceiveValue(null);
                                    mFilePathCallback = null;
                                }
                            }).setPositiveButton(R.string.ugc_permission_go, (dialogInterface, i) -> {
                                if (mFilePathCallback != null) {
                                    mFilePathCallback.onReceiveValue(null);
                                    mFilePathCallback = null;
                                }
                                UgcUtils.startPermissionActivity(UgcActivity.this);
                            }).show();
                } else {
                    Log.d(TAG, "openCameraActivity:requestPermissions");
                    // The answer comes back in onRequestPermissionsResult with
                    // PERMISSION_REQUEST_CODE.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "openCameraActivity:onRequestPermissionsResult");
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array is treated as a refusal, the same as a denied result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "openCameraActivity:PERMISSION_已获取");
                startCamera();
            } else {
                Log.d(TAG, "openCameraActivity:PERMISSION_已拒绝");
                // The request is answered with null before the dialog shows, so the page is not
                // kept waiting on the user's choice there.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
                new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.ugc_permission_tips)
                        .setMessage(R.string.ugc_permission_msg)
                        .setNegativeButton(R.string.ugc_permission_reject, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .setPositiveButton(R.string.ugc_permission_go,
                                (dialogInterface, i) -> UgcUtils.startPermissionActivity(UgcActivity.this)).show();
            }
        }
        // Passed on to super for every request code, after this code's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Opens CameraActivity. Each of the listener's three outcomes answers the pending request once
     * and clears it.
     */
    private void startCamera() {
        CameraActivity.start(this, false, new CameraActivity.OnCameraListener() {
            @Override
            public void onSelected(File result) {
                Log.d(TAG, "startCamera:onSelected");
                Uri[] results = new Uri[]{Uri.fromFile(new File(result.getPath()))};
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(UgcActivity.this, message, Toast.LENGTH_SHORT).show();
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "startCamera:onCancel");
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }
        });
    }

    /**
     * Only a gallery result with data can supply a Uri. Other request codes or a missing Intent
     * answer null, a chooser already answered gets nothing, and the field is cleared on every path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult:" + requestCode);
        if (requestCode == REQUEST_IMG && null != intent && null != intent.getData() && null != mFilePathCallback) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = intent.getData();
                    Uri[] results = new Uri[]{uri};
                    mFilePathCallback.onReceiveValue(results);
                } catch (Exception e) {
                    // If building the result fails, the request is still answered, with null.
                    mFilePathCallback.onReceiveValue(null);
                }
            } else if (resultCode == RESULT_CANCELED) {
                mFilePathCallback.onReceiveValue(null);
            }
        } else {
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(null);
            }
        }
        mFilePathCallback = null;
    }

    private class AppChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100; at 100 the bar is hidden if still visible.
            ugcPb.setProgress(newProgress);
            if (newProgress == 100) {
                Log.d(TAG, "onProgressChanged: webView---100%" + ugcPb.getVisibility());
                if (ugcPb.getVisibility() == View.VISIBLE) {
                    ugcPb.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser");
            // Storing the callback and returning true tells WebView the app will answer it. A
            // second request while one is pending replaces the field, and the earlier one is then
            // never answered.
            mFilePathCallback = filePathCallback;
            showBottomDialog();
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ugcWeb != null) {
            ugcWeb.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        if (ugcWeb != null) {
            ugcWeb.onResume();
        }
        // While camera permission is denied, any request still pending on resume is answered with
        // null, for example on coming back from the permission settings screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            Log.d(TAG, "onResume:PERMISSION_被拒绝");
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page's own history first; on its first page it falls through
            // to the default handling.
            if (ugcWeb.canGoBack()) {
                ugcWeb.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (ugcWeb != null) {
            // Clients are detached first, so stopping and tearing down the view sends no further
            // callbacks into this activity.
            ugcWeb.setWebChromeClient(null);
            ugcWeb.setWebViewClient(null);
            ugcWeb.stopLoading();
            ViewGroup parent = (ViewGroup) ugcWeb.getParent();
            if (parent != null) {
                // The view is removed from its parent before destroy(), after which it must not be
                // used.
                parent.removeView(ugcWeb);
            }
            ugcWeb.clearCache(true);
            ugcWeb.clearHistory();
            ugcWeb.destroy();
            CacheDataManager.clearAllCache(this);
        }
        super.onDestroy();
    }

}
