/*
 * Runs a one-shot photo flow driven by string extras on the launching intent: onCreate either
 * opens the camera, writing to a fixed capture file, or opens the gallery picker. onActivityResult
 * then routes each result by request code, sending the captured file or the picked URI to the same
 * square crop request. Both crop requests write to a fixed crop file in the same folder. The two
 * file URIs are set in onCreate and must exist before either crop method runs. The activity
 * finishes only when a crop result with data arrives or Back is pressed.
 */
package com.cyvalia.ai.love;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PhotoCutActivity extends Activity 
{
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * ACTION_CAPTURE, ACTION_PICK and ACTION_CROP must stay distinct.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_CAPTURE = 1;
	public static final int ACTION_PICK = 2;
	public static final int ACTION_CROP = 3;
	
	/**
	 * Both names are joined to the caller's save folder, so every run overwrites the previous
	 * capture and crop files.
	 */
	public static final String FILE_NAME_CAPTURE = "Cut_Capture.jpg";
	public static final String FILE_NAME_CROP = "Cut_Crop.jpg";
		
	public static final String IMAGE_UNSPECIFIED = "image/*";
		
	/**
	 * Built once in onCreate and read later by the crop steps, so the crop input and output paths
	 * stay fixed for the activity's life.
	 */
	Uri imageUri_Capture = null;	
	Uri imageUri_Crop = null;	
	
	String m_strUnity3DObjName = "";
	String m_strParam_Caller = "";
	String m_strParam_BaseType = "";
	String m_strParam_SavePath = "";
	String m_strParam_SizeX = "";
	String m_strParam_SizeY = "";


	// Instance
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
		Log.d("onCreate","onCreate 01");
        super.onCreate(savedInstanceState);
        
		Log.d("onCreate","onCreate 02");
		
		Intent intent_Param = getIntent();        
		m_strUnity3DObjName = intent_Param.getStringExtra("strUnity3DObjName");
		m_strParam_Caller = intent_Param.getStringExtra("strParam_Caller");
		m_strParam_BaseType = intent_Param.getStringExtra("strParam_BaseType");
		m_strParam_SavePath = intent_Param.getStringExtra("strParam_SavePath");		
		m_strParam_SizeX = intent_Param.getStringExtra("strParam_SizeX");
		m_strParam_SizeY = intent_Param.getStringExtra("strParam_SizeY");
							
		Log.d("m_strUnity3DObjName", m_strUnity3DObjName);
		Log.d("m_strParam_Caller", m_strParam_Caller);		
		Log.d("m_strParam_BaseType", m_strParam_BaseType);
		Log.d("m_strParam_SavePath", m_strParam_SavePath);
		Log.d("m_strParam_SizeX", m_strParam_SizeX);
		Log.d("m_strParam_SizeY", m_strParam_SizeY);	
		
		// Builds paths by plain concatenation, so a save path of "/sdcard/x" gives
		// "/sdcard/x/Cut_Capture.jpg"; a trailing slash on the save path only doubles the
		// separator.
		imageUri_Capture = Uri.fromFile(new File(m_strParam_SavePath + "/" + FILE_NAME_CAPTURE));
		imageUri_Crop = Uri.fromFile(new File(m_strParam_SavePath + "/" + FILE_NAME_CROP));

		// The BaseType extra must be present. Any value other than exactly "OpenCamera" falls
		// through to the gallery picker.
		if(m_strParam_BaseType.equals("OpenCamera")) // Capture
		{
			// 啟動照相程式
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_Capture);
	        safedk_PhotoCutActivity_startActivityForResult_2a2617d2c745b962a8cd1a1a9cec4133(this, intent, ACTION_CAPTURE);
		}
		else
		{
			// 從相簿中取得照片
	        Intent intent = new Intent(Intent.ACTION_PICK, null);
	        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
	        safedk_PhotoCutActivity_startActivityForResult_2a2617d2c745b962a8cd1a1a9cec4133(this, intent, ACTION_PICK);
		}
    }
    
    // Process
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // 處理取消動作
        if (resultCode == Activity.RESULT_CANCELED) 
        {
            // A cancelled camera, picker or crop returns here without calling finish, so the
            // activity stays open until Back is pressed.
            return;
        }
        
        // 處理取得照片的Action
        if (requestCode == ACTION_CAPTURE) 
        {
        	Log.d("onActivityResult", "ACTION_CAPTURE");
        	// Runs before the data null check, because a capture written to EXTRA_OUTPUT may
        	// return no intent; the crop reads the file from imageUri_Capture instead.
        	startPhotoZoom_CAPTURE();
        }
        
        // 處理裁切照片Action
        if (data == null)
        	return;
        
        // 選取照片後執行裁切的Action
        if (requestCode == ACTION_PICK) 
        {
        	Log.d("onActivityResult", "ACTION_PICK");
        	// A pick result carries the chosen image's URI in data, which becomes the crop source.
        	startPhotoZoom_PICK(data.getData());
        }
        
	    // This branch runs only when the crop result has non-null data, because of the early
	    // return above.
	    if (requestCode == ACTION_CROP ) 
	    {
	    	Log.d("onActivityResult", "ACTION_CROP");
	    	String strReady;
	    	
    		// Assembles "caller|file", so a caller "Main" gives "Main|Cut_Crop.jpg", and sends it to
    		// the game object that started this screen before the activity finishes.
    		strReady = "" + m_strParam_Caller;
    		
    		strReady += "|";
    		
    		strReady += FILE_NAME_CROP;
    		
	    	Log.d("ReadyFinish", strReady);
	    	UnityPlayer.UnitySendMessage(m_strUnity3DObjName, "ReadyFinish", strReady);
	    	
	    	finish();
	    }
        
        // Reached only when data is non-null; earlier returns skip the superclass call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 處理裁切照片的方法
    public void startPhotoZoom_CAPTURE() 
    {
		Log.d("PhotoCutActivity","startPhotoZoom_CAPTURE");
		
        // Sends the capture file to an external crop activity and asks it to write a JPEG to
        // imageUri_Crop instead of returning a bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri_Capture, IMAGE_UNSPECIFIED);
        
        intent.putExtra("crop", "true");
        
        intent.putExtra("scale", true);
        
        // aspectX aspectY 是寬長的比例, 設定縮放後的像素大小
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Integer.parseInt throws NumberFormatException if SizeX or SizeY is missing or not
        // numeric. With a 1:1 aspect, unequal sizes stretch the square crop.
        intent.putExtra("outputX", Integer.parseInt(m_strParam_SizeX));
        intent.putExtra("outputY", Integer.parseInt(m_strParam_SizeY));
        //設定是否返回資料
        intent.putExtra("return-data", false);
        
        // 輸出檔案位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_Crop);
        
        // 設定輸出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
        
        safedk_PhotoCutActivity_startActivityForResult_2a2617d2c745b962a8cd1a1a9cec4133(this, intent, ACTION_CROP);
    }
    
    // 處理裁切照片的方法
    public void startPhotoZoom_PICK(Uri uri) 
    {
		Log.d("PhotoCutActivity","startPhotoZoom_PICK");
		
        // Matches the capture crop except that the source is the URI returned by the picker.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        
        intent.putExtra("crop", "true");
        
        intent.putExtra("scale", true);
        
        // aspectX aspectY 是寬長的比例, 設定縮放後的像素大小
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Integer.parseInt(m_strParam_SizeX));
        intent.putExtra("outputY", Integer.parseInt(m_strParam_SizeY));
        
        //設定是否返回資料
        intent.putExtra("return-data", false);
        
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_Crop);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
        
        safedk_PhotoCutActivity_startActivityForResult_2a2617d2c745b962a8cd1a1a9cec4133(this, intent, ACTION_CROP);
    }
    
	// 按下返回鍵
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) 
	{
		// Only the first Back press is handled, not repeats. The event still goes to the
		// superclass after finish.
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			finish();
		}
        return super.onKeyDown(keyCode, event);
	}
    
	@Override
	public void onDestroy() 
	{
		Log.d("PhotoCutActivity","onDestroy");
		
	    super.onDestroy();
	}
	
	@Override    
	protected void onResume()
	{  
		Log.d("PhotoCutActivity","onResume");
	    super.onResume();     
	}   
	
	@Override  
	protected void onStop()
	{  
		Log.d("PhotoCutActivity","onStop");
	    super.onStop();   
	}  
  
	@Override
	protected void onPause()
	{
		Log.d("PhotoCutActivity","onPause");
	    super.onPause();
	}
	
	@Override
	protected void onRestart()
	{
		Log.d("PhotoCutActivity","onRestart");
		super.onRestart();
	}

	// Logs the call and starts the activity only for a non-null intent
	public static void safedk_PhotoCutActivity_startActivityForResult_2a2617d2c745b962a8cd1a1a9cec4133(PhotoCutActivity activity,
			Intent intent, int requestCode)
	{
		// The call is logged even when the intent is null and nothing is started.
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/cyvalia/ai/love/PhotoCutActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null)
		{
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
