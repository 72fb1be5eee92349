/*
 * Lets a user pick a gallery image or take a camera photo from a bottom sheet dialog, and hands
 * the result to a callback as Base64 JPEG text. The single shared instance holds the activity, the
 * callback and the pending camera URI between calls. So showBottomDialog must come first, and the
 * host activity must forward its onActivityResult and onRequestPermissionsResult here for anything
 * to be delivered. Camera access goes through a permission check, a rationale dialog or a system
 * request, and a detour to the app's settings page; each route reaches startCamera once the
 * permission is held.
 */
package com.prinovan.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prinovan.sdk.R;
import com.prinovan.sdk.callback.EraPhotoCallback;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class EraImageUtils implements Serializable {

    private final String TAG = "zxy";
    private Activity mActivity;
    /**
     * These codes are how onActivityResult and onRequestPermissionsResult tell the gallery,
     * camera, settings and permission flows apart.
     */
    private final int PERMISSION_REQUEST_CODE = 111210089;
    private final int REQUEST_SETTINGS_PERMISSION = 1008013333;
    private final int REQUEST_IMG = 1008011111;
    private final int REQUEST_CAMERA = 1008012222;
    /**
     * Compared against resultCode; -1 and 0 equal the platform's Activity.RESULT_OK and
     * RESULT_CANCELED.
     */
    public final int RESULT_OK = -1;
    public final int RESULT_ERROR = -2;
    public final int RESULT_CANCELED = 0;
    private EraPhotoCallback eraPhotoCallback;
    /**
     * Set by startCamera to the gallery row the camera writes into, then read and cleared by
     * onActivityResult.
     */
    private Uri imageUri = null;
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    private volatile static EraImageUtils eraImageUtils = null;

    private EraImageUtils() {
    }

    public static EraImageUtils getInstance() {
        if (eraImageUtils == null) {
            synchronized (EraImageUtils.class) {
                if (eraImageUtils == null)
                    eraImageUtils = new EraImageUtils();
            }
        }
        return eraImageUtils;
    }

    /**
     * Deserialising yields the shared instance rather than a second copy.
     */
    private Object readResolve() {
        return getInstance();
    }

    public void showBottomDialog(Activity activity, EraPhotoCallback callback) {
        // Both are replaced on every call, so results go to the latest callback and use the latest
        // activity.
        mActivity = activity;
        eraPhotoCallback = callback;
        try {
            Dialog dialog = new Dialog(activity);
            // Back press and outside touches can't close it, so only the close, camera and gallery
            // views dismiss it; any exception, such as a view missing from the layout, ends the
            // method silently with no dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.era_image_dialog);

            View imageView = dialog.findViewById(R.id.image_dialog_close);
            imageView.setOnClickListener(view -> dialog.dismiss());

            View viewCamera = dialog.findViewById(R.id.image_camera);
            viewCamera.setOnClickListener(view -> {
                dialog.dismiss();
                openCameraActivity();
            });

            View viewGallery = dialog.findViewById(R.id.image_gallery);
            viewGallery.setOnClickListener(view -> {
                dialog.dismiss();
                openImageChooserActivity();
            });
            dialog.show();

            // Sizing, transparent background, animation and bottom gravity are applied after
            // show(), making the dialog a full-width sheet at the bottom of the screen.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.ImageDialogAnim;
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        } catch (Exception e) {
        }
    }

    private void openImageChooserActivity() {
        try {
            Log.d(TAG, "openImageChooserActivity");
            // The pick intent is wrapped in a chooser; resolveActivity guards against devices with
            // no picker, where only an error is logged.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            Intent chooserIntent = Intent.createChooser(i, "Select Image");
            if (chooserIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(mActivity,chooserIntent, REQUEST_IMG);
            } else {
                Log.e(TAG, "No activity found to handle image pick intent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCamera() {
        try {
            Log.d(TAG, "startCamera");
            Intent cameraIntent = new Intent();
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // A gallery row is inserted first and passed as EXTRA_OUTPUT, so the camera writes the
            // full image there instead of returning a thumbnail; imageUri keeps it for
            // onActivityResult.
            if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From My App");
                imageUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(mActivity,cameraIntent, REQUEST_CAMERA);
            } else {
                Log.e(TAG, "No activity found to handle image pick intent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCameraActivity() {
        try {
            Log.d(TAG, "openCameraActivity");
            // Three cases: if granted, the camera starts; after an earlier denial, a rationale
            // dialog appears whose positive button opens the settings page; otherwise the system
            // prompt is shown and answered in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "openCameraActivity:PERMISSION_GRANTED");
                startCamera();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.camera_permission_tips)
                        .setMessage(R.string.camera_permission_msg)
                        .setNegativeButton(R.string.camera_permission_reject, (dialog, which) -> {
                        })
                        .setPositiveButton(R.string.camera_permission_go, (dialog, which) -> {
                            startPermissionActivity(mActivity);
                        }).show();
            } else {
                Log.d(TAG, "openCameraActivity:requestPermissions");
                mActivity.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult:" + requestCode + "-" + resultCode);
        // Picker and camera results are handled only on RESULT_OK; a cancelled or failed camera
        // deletes the empty row made for it. A return from settings starts the camera only if the
        // permission is now granted.
        if (requestCode == REQUEST_IMG && resultCode == RESULT_OK) {
            // The chosen image is decoded at full size and sent only when encoding gives non-empty
            // text; a read failure is printed and nothing is delivered.
            if (intent != null && intent.getData() != null) {
                Uri selectedImageUri = intent.getData();
                // 在这里处理你的图片数据
                try (InputStream in = mActivity.getContentResolver().openInputStream(selectedImageUri)) {
                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(in);
                    String base64Image = BitmapToBase64(yourSelectedImage);
                    // 使用你的回调接口返回给调用方
                    if (eraPhotoCallback != null && !TextUtils.isEmpty(base64Image)) {
                        eraPhotoCallback.onPhotoSuccess(base64Image);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // imageUri is cleared only after a successful delivery; a null bitmap or a missing
            // callback leaves it set, and a read failure is rethrown as an unchecked exception.
            if (imageUri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), Uri.parse(imageUri.toString()));
                    if (bitmap != null && eraPhotoCallback != null) {
                        String image = BitmapToBase64(bitmap);
                        eraPhotoCallback.onPhotoSuccess(image);
                        imageUri = null;
                    } else {
                        Log.d(TAG, "onActivityResult:Bitmap is null");
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                Log.d(TAG, "onActivityResult:imageUri is null");
            }
        } else if (requestCode == REQUEST_CAMERA && imageUri != null) {
            mActivity.getContentResolver().delete(imageUri, null, null);
            imageUri = null;
        } else if (requestCode == REQUEST_SETTINGS_PERMISSION && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onActivityResult:PERMISSION_GRANTED");
            startCamera();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the camera permission is requested, so grantResults[0] is its answer; an empty
            // array, as from an interrupted request, counts as denied and shows the settings
            // dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "openCameraActivity:PERMISSION_已获取");
                startCamera();  // 如果被允许就调用摄像头去拍照
            } else {
                Log.d(TAG, "openCameraActivity:PERMISSION_已拒绝");
                new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setTitle(R.string.camera_permission_tips)
                        .setMessage(R.string.camera_permission_msg)
                        .setNegativeButton(R.string.camera_permission_reject, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.camera_permission_go, (dialog, which) -> startPermissionActivity(mActivity)).show();
            }
        }
    }

    // 从权限弹窗跳转到应用详情设置界面
    private void startPermissionActivity(Activity context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI with this app's package name opens its details page; the request
            // code lets onActivityResult recheck the permission on return.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(context,intent, REQUEST_SETTINGS_PERMISSION);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a null bitmap; the Base64.DEFAULT output contains line breaks, which
     * callers receive unchanged.
     */
    private String BitmapToBase64(Bitmap bit) {
        String result = null;
        ByteArrayOutputStream plainOut = null;
        try {
            if (bit != null) {
                plainOut = new ByteArrayOutputStream();
                bit.compress(Bitmap.CompressFormat.JPEG, 100, plainOut);
                plainOut.flush();
                plainOut.close();
                byte[] bytes = plainOut.toByteArray();
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (plainOut != null) {
                    plainOut.flush();
                    plainOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Bitmap base64ToBitmap(String base64Data) {
        // Unlike EraBitmapUtil.base64ToBitmap, this strips no data-URI prefix and catches nothing,
        // so malformed Base64 throws IllegalArgumentException; bytes that can't be decoded give
        // null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Uri createImageUri(Context context) {
        // 创建一个临时文件
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // 配置元数据以指定MediaStore类型为图片
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName + ".jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by the app");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the division by 1000
        // on only the first.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());

        // 获取ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        // 使用ContentResolver插入URI
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null insert result ends in IllegalStateException rather than a null return.
        if (imageUri != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                // Opening the stream creates or truncates the file, so it exists but stays empty;
                // open or write failures are rethrown unchecked.
                fos.write(new byte[0]);  // 这里可以写入实际的图片数据
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return imageUri;
        } else {
            throw new IllegalStateException("Failed to create image Uri");
        }
    }

    /**
     * Logs a fixed line, ignores a null intent, and otherwise starts the activity for a result on
     * the given activity; every launch in this class goes through it.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
