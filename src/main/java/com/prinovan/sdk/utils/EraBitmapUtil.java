/*
 * Converts bitmaps to and from other forms: a size-reduced decode from bytes, Base64 JPEG text
 * both ways, a gallery entry, and a cache JPEG exposed through a file-provider URI. The static
 * helpers share no state, and most report failure by returning null after printing or swallowing
 * the exception.
 */
package com.prinovan.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.prinovan.sdk.app.EraApplication;
import com.prinovan.sdk.share.EraShareProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EraBitmapUtil {

    /**
     * Two passes: the first reads only the dimensions, and the second decodes pixels with a sample
     * size taken from the shorter side. For 4000x3000 into 1000x1000 the image is wider, so the
     * size is round(3000/1000) = 3.
     */
    public static Bitmap readBitmapFromByteArray(byte[] bitmapData, int targetWidth, int targetHeight) {
        // 只解码图片尺寸到 BitmapFactory.Options 对象中
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);

        // 计算采样率
        int sampleSize = 1;
        float originalWidth = options.outWidth;
        float originalHeight = options.outHeight;
        // Images within both targets keep a sample size of 1; a long, thin image can round to 0,
        // which the decoder treats like 1.
        if (originalHeight > targetHeight || originalWidth > targetWidth) {
            if (originalWidth > originalHeight) {
                sampleSize = Math.round(originalHeight / targetHeight);
            } else {
                sampleSize = Math.round(originalWidth / targetWidth);
            }
        }

        // 设置解码后的采样率
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        // 使用采样率解码输出图片
        return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
    }

    /**
     * bitmap转base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream outputStream = null;
        try {
            if (bitmap != null) {
                outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // Closing a ByteArrayOutputStream has no effect, so reading its bytes afterwards
                // works and the repeat close in finally is harmless; a null bitmap leaves the
                // result null.
                byte[] bitmapBytes = outputStream.toByteArray();
                // Base64.DEFAULT wraps long output with line breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        try {
            byte[] bytes;
            // For example "data:image/png;base64,AAAA" decodes only "AAAA"; any exception,
            // including null input or malformed Base64, yields null.
            if (base64Data.contains(",")) {
                // 去掉 base64 字符串中逗号之前的前缀
                String base64str = base64Data.substring(base64Data.indexOf(",") + 1);
                bytes = Base64.decode(base64str, Base64.DEFAULT);
            } else {
                bytes = Base64.decode(base64Data, Base64.DEFAULT);
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
        }
        return null;
    }

    public static Uri bitmapToUri(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            // Title and description are both the current millisecond time as text; any exception
            // from the insert or the parse yields null.
            String title = String.valueOf(System.currentTimeMillis());
            String uriStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, String.valueOf(System.currentTimeMillis()));
            return Uri.parse(uriStr);
        } catch (Exception e) {
        }
        return null;
    }

    public static Uri saveBitmapToCache(Bitmap bitmap, String filename) {
        // 文件保存到内部文件夹下的相关目录下
        File getDiskCacheDir = EraApplication.getContext().getCacheDir();
        String getDiskCachePath = getDiskCacheDir.getPath();
        String IMAGE_NAME = filename + ".jpg";
        String FilePath = getDiskCachePath + "/" + IMAGE_NAME;
        File localFile = new File(FilePath);
        Uri fileUri = null;
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(localFile))) {
            //注意:这里的fileProvider要与Mainfest文件中provider中的内容一致
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            try {
                // If this lookup fails, the file stays written but null is returned, the same
                // result as a write failure.
                fileUri = EraShareProvider.getUriForFile(EraApplication.getContext(), EraApplication.getContext().getPackageName() + ".mc_file_provider", localFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileUri;
    }

}
