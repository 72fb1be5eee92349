/*
 * Bridges the Unity game and the Era SDK. Unity reaches the single instance through GetIns and
 * calls its public methods; lifecycle events are forwarded to EraSdk, and SDK outcomes come back
 * through callback objects that turn them into UnitySendMessage calls. Every reply except copy
 * progress is addressed to mUnity3DObjName, which SDKInit sets, so SDKInit has to run before any
 * call whose result Unity should receive. Reply payloads are either a decimal result code or
 * fields joined with "|".
 */
package com.cyvalia.ai.love;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.bean.EraPsyBean;
import com.prinovan.sdk.bean.EraRoleBean;
import com.prinovan.sdk.callback.EraAdCallback;
import com.prinovan.sdk.callback.EraCallBack;
import com.prinovan.sdk.callback.EraDeeplinkCallback;
import com.prinovan.sdk.callback.EraPhotoCallback;
import com.prinovan.sdk.callback.EraShareCallback;
import com.prinovan.sdk.callback.EraTransCallBack;
import com.prinovan.sdk.callback.EraUserCallback;
import com.prinovan.sdk.helper.AppLovinHelper;
import com.prinovan.sdk.utils.StringUtil;
import com.ok.ugc.UgcUtils;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Holds the latest created activity; it is assigned in onCreate and not reset later, so GetIns
     * returns null only before the first onCreate.
     */
    private static MainActivity m_pIns = null;
    private static final String TAG = "MainUnity";
    /**
     * Name of the Unity GameObject that receives every SDK reply; it stays empty until SDKInit
     * stores it.
     */
    private String mUnity3DObjName = "";
    /**
     * Receiver for copy progress only; it is set by CopyAssets and used by mHandler.
     */
    private String m_strCopyUnityObjName = "";

    public static MainActivity GetIns()
    {
        return m_pIns;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Assigned before super.onCreate, so GetIns already returns this instance while the
        // superclass sets up the player.
        m_pIns = this;
        Log.d(TAG, "onCreate:" + getPackageName());
        super.onCreate(savedInstanceState);
        // Registered on the application context, so the receiver is not bound to this activity
        // instance; the static guard inside keeps later creations from registering again once a
        // level is known.
        registBatteryReceiver(getApplicationContext());
        EraSdk.getInstance().eraOnCreate(this);
    }

    public void onStart(){
        Log.d(TAG, "onStart");
        super.onStart();
        // Resumes the Unity player held by the superclass on every start, then reports focus
        // directly instead of waiting for the window to gain it.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
        EraSdk.getInstance().eraOnStart(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }


    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntentSuc");
        super.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the SDK also sees results for the screens it launched itself.
        EraSdk.getInstance().eraOnActivityResult(requestCode, resultCode, data);
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.d(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult( requestCode, permissions, grantResults);
        // The SDK gets the permission outcome after the superclass has handled it.
        EraSdk.getInstance().eraOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The SDK is shut down while the activity is still valid, before super.onDestroy tears it
        // down.
        EraSdk.getInstance().eraOnDestroy(this);
        super.onDestroy();
    }

    /**
     * True only between onResume and onPause; static, so it reflects whichever instance last
     * changed state.
     */
    static boolean m_bIsWorking = false;

    protected void onResume() {
        Log.d(TAG, "onResumeSuc");
        super.onResume();
        m_bIsWorking = true;
        EraSdk.getInstance().eraOnResume(this);
    }

    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        EraSdk.getInstance().eraOnStop(this);
    }

    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        m_bIsWorking = false;
        EraSdk.getInstance().eraOnPause(this);
    }

    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        EraSdk.getInstance().eraOnReStart(this);
    }

    /**
     * The back key is consumed (returns true) and sent into the SDK exit flow; every other key
     * goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.d(TAG,"onKeyDown" + keyCode);
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Back does not close the activity here; the activity is finished only when the SDK
        // answers through mcCallback.onExitGame.
        exit();
    }

    public void OnQuit(){
        Log.d(TAG,"OnQuit");
        // Runs the exit path on the UI thread, because the exit flow is an activity UI action.
        runOnUiThread(new Runnable() {
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * -1 means no battery broadcast has arrived yet; afterwards it holds the raw "level" extra, or
     * 0 if that extra is missing.
     */
    static int m_nBatteryLev = -1;

    public static void registBatteryReceiver(Context context)
    {
        Log.d(TAG, "registBatteryReceiver");
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
        // current level at once and the -1 state ends almost immediately.
        if(m_nBatteryLev!=-1){
            return;
        }
        context.registerReceiver(new BroadcastReceiver(){
            public void onReceive(Context context, Intent intent){
                final String action = intent.getAction();
                if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                    m_nBatteryLev = intent.getIntExtra("level", 0);
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Returns -1 until the first battery broadcast is received.
     */
    public static int getBatteryLev()
    {
        return m_nBatteryLev;
    }

    public void exit(){
        Log.d(TAG, "exit");
        EraSdk.getInstance().eraExit(this, mcCallback);
    }

    /**
     * Shared by init, login, pay, logout and exit requests; each outcome is reduced to 1 for
     * success and 0 for failure or cancel before it goes to Unity.
     */
    EraCallBack mcCallback = new EraCallBack() {
        @Override
        public void onInitSuccess() {
            Log.d(TAG, "onInitSuccess");
            OnSDKInitCallBack(1);
        }

        @Override
        public void onInitFail(String msg) {
            Log.d(TAG, "onInitFail:" + msg);
            OnSDKInitCallBack(0);
        }

        @Override
        public void onLoginSuccess(String msg) {
            Log.d(TAG, "onLoginSuccess:" + msg);

            // Login succeeds only if msg is JSON with both "sid" and "username"; a missing key
            // throws JSONException and becomes a failure. Example: {"sid":"a1","username":"bob"}
            // leads Unity to receive "1|a1|bob|" followed by the app id.
            if(!StringUtil.isEmpty(msg)) {
                try {
                    JSONObject msgjson = new JSONObject(msg);
                    String sid = msgjson.getString("sid");
                    String name = msgjson.getString("username");
                    OnSDKLoginCallBack(1, sid, name);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Failures send the fixed placeholders "1" and "1" for sid and name, so the
                    // Unity side must check the leading code and not the fields.
                    OnSDKLoginCallBack(0, "1", "1");
                }
            }
            else{
                OnSDKLoginCallBack(0, "1", "1");
            }
        }

        @Override
        public void onLoginFail(String msg) {
            Log.d(TAG, "onLoginFail:" + msg);

            OnSDKLoginCallBack(0, "1", "1");
        }

        @Override
        public void onLoginCancel() {
            Log.d(TAG, "onLoginCancel");

            OnSDKLoginCallBack(0, "1", "1");
        }

        @Override
        public void onPsySuccess(String arg0) {
            Log.d(TAG, "onPsySuccess:" + arg0);

            // The detail string from the SDK is only logged; Unity gets 1 here and 0 for both fail
            // and cancel.
            OnSDKFuQianCallBack(1);
        }

        @Override
        public void onPsyFail(String arg0) {
            Log.d(TAG, "onPsyFail:" + arg0);

            OnSDKFuQianCallBack(0);
        }

        @Override
        public void onPsyCancel() {
            Log.d(TAG, "onPsyCancel");

            OnSDKFuQianCallBack(0);
        }

        @Override
        public void onLogOut() {
            Log.d(TAG, "onLogOut");
            OnSDKLogoutCallBack(1);
        }

        @Override
        public void onExitGame() {
            Log.d(TAG, "onExitGame");
            try {
                // finish only schedules the close, so the success code is sent while the activity
                // still exists; 0 is sent only if finish throws.
                MainActivity.this.finish();
                OnSDKExitGameCallBack(1);
            } catch (Exception e) {
                OnSDKExitGameCallBack(0);
                e.printStackTrace();
            }
        }

    };

    /**
     * Returns the legacy int versionCode, or 0 when the package lookup fails.
     */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds "<obb dir>/main.<versionCode>.<package>.obb"; for example, version 12 gives
     * ".../main.12.com.cyvalia.ai.love.obb", and a failed version lookup puts 0 in that slot.
     */
    public String GetObbPath(){
        return getObbDir().getPath()
                + "/"
                + "main." + getVersionCode(MainActivity.this) + "." + getPackageName() + ".obb";
    }

    public String GetPackageName(){
        return getPackageName();
    }

    /**
     * Returns "|BOARD|HARDWARE|" plus the value after the colon on the first /proc/cpuinfo line
     * containing "Hardware", then a closing "|". Example: BOARD "x", HARDWARE "y", line
     * "Hardware\t: z" gives "|x|y| z|" (leading space kept); with no such line or an IOException
     * the result is "|x|y||".
     */
    public String GetBoard(){
        String szHardware = "|" + Build.BOARD + "|" +Build.HARDWARE + "|";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader localBufferedReader = new BufferedReader(fr);
            String line = "";
            while ((line = localBufferedReader.readLine()) != null) {
                if(line.contains("Hardware")){
                    // Only the text after the first colon is kept, without trimming.
                    String hardwareValue = line.split(":")[1];
                    szHardware += hardwareValue;
                    break;
                }
            }
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return szHardware + "|";
    }

    /**
     * Stores the progress receiver and starts CopyThread on a new background thread with a
     * one-element file list; the call returns at once.
     */
    public void CopyAssets(String obbName, String outPath, String strCopyUnityObjName){
        m_strCopyUnityObjName = strCopyUnityObjName;
        String[] files = {obbName};
        // CopyThread is handed mHandler, whose handleMessage turns message 100001 into a progress
        // report for the object named here.
        CopyThread copyThread = new CopyThread(files, outPath, mHandler);
        Thread thread = new Thread(copyThread);
        thread.start();
    }

    /**
     * Reads the boolean meta-data "GetObbPath" from the manifest. If the application has no
     * meta-data bundle, the lookup throws and true is kept; if the bundle exists but lacks the
     * key, Bundle.getBoolean returns false.
     */
    public Boolean WhetherGetObbPath(Context c){
        Boolean bObb = true;
        try {
            ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            bObb = appInfo.metaData.getBoolean("GetObbPath");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bObb;
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so its messages and the delayed runnables posted by SDKBindUse and SdkService run on
     * the main thread.
     */
    public Handler mHandler = new Handler() {
        // Only what 100001 is acted on, and it always sends the fixed string "1.01" to the
        // CopyFileProgress method; other messages go only to the superclass.
        @Override
        public void handleMessage(android.os.Message msg) {

            // 获解压进度
            if (msg.what == 100001) {
                UnityPlayer.UnitySendMessage(m_strCopyUnityObjName, "CopyFileProgress", "1.01");
            }

            super.handleMessage(msg);
        }
    };

    public void SDKInit(String unity3DObjName){
        Log.d(TAG,"SDKInit: " + unity3DObjName);
        // Stored before eraInit so that even an immediate init callback has a target object.
        mUnity3DObjName = unity3DObjName;
        EraSdk.getInstance().eraInit(this, mcCallback);
    }

    public void SDKLogin(){
        Log.d(TAG,"SDKLogin");
        EraSdk.getInstance().eraLogin(this, mcCallback);
    }

    /**
     * Requires all eleven keys; one missing key or an empty msg makes the method return without
     * calling the SDK and without any OnSDKFuQianCallBack, so Unity receives no reply in that
     * case.
     */
    public void SDKFuQian(String msg){
        Log.d(TAG,"SDKFuQian:"+msg);
        if(!StringUtil.isEmpty(msg)) {
            try {
                JSONObject msgjson = new JSONObject(msg);
                String buyRoleId = msgjson.getString("RoleID");
                String buyRoleName = msgjson.getString("RoleName");
                String buyRoleLV = msgjson.getString("RoleLevel");
                String buyServerId = msgjson.getString("ServerID");
                String buyServerName = msgjson.getString("ServerName");
                String buyGoodsID = msgjson.getString("GoodsID");
                String buyGoodsName = msgjson.getString("GoodsName");
                String buyAmount = msgjson.getString("Amount");
                String buyCpOrder = msgjson.getString("CpOrderID");
                String buyExt = msgjson.getString("Extends");
                String buyNotifyURL = msgjson.getString("NotifyURL");

                // Key mapping: GoodsName fills description, CpOrderID fills gameOrderId and
                // Extends fills appExt2; the remaining keys map to their like-named fields.
                EraPsyBean bean = new EraPsyBean();
                bean.amount = buyAmount;
                bean.serverName = buyServerName;
                bean.serverId = buyServerId;
                bean.roleName = buyRoleName;
                bean.roleId = buyRoleId;
                bean.roleLevel = buyRoleLV;
                bean.description = buyGoodsName;
                bean.goodsId = buyGoodsID;
                bean.gameOrderId = buyCpOrder;
                bean.appExt2 = buyExt;
                bean.notifyUrl = buyNotifyURL;

                EraSdk.getInstance().eraPoy(this, bean, mcCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs all seven keys, and any missing one skips the SDK call; this request sends no reply to
     * Unity.
     */
    public void SDKUpRole(String msg){
        Log.d(TAG,"SDKUpRole|"+msg);
        if(!StringUtil.isEmpty(msg)){
            try {
                JSONObject msgjson = new JSONObject(msg);
                String strRoleId = msgjson.getString("RoleID");
                String strRoleName = msgjson.getString("RoleName");
                String strRoleLv = msgjson.getString("RoleLevel");
                String strRoleServer = msgjson.getString("ServerID");
                String strRoleServerName = msgjson.getString("ServerName");
                String strVipLevel = msgjson.getString("VipLevel");
                String strExt = msgjson.getString("Extends");

                EraRoleBean roleBean = new EraRoleBean();
                roleBean.roleId = strRoleId;
                roleBean.roleLevel = strRoleLv;
                roleBean.roleName = strRoleName;
                roleBean.serverId = strRoleServer;
                roleBean.serverName = strRoleServerName;
                roleBean.roleVip = strVipLevel;
                // The "Extends" value is stored in uId.
                roleBean.uId = strExt;
                EraSdk.getInstance().eraUpRole(this, roleBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void SDKLogout(){
        Log.d(TAG,"SDKLogout");
        EraSdk.getInstance().eraLogout(this, mcCallback);
    }

    /**
     * Waits 500 ms on mHandler, so the bind screen opens on the main thread; the reply is 1 on
     * bind and 0 on cancel.
     */
    public void SDKBindUse(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EraSdk.getInstance().eraSdkUserBind(MainActivity.this, new EraUserCallback() {
                    @Override
                    public void onBindSuccess() {
                        OnSDKBindUseCallback(1);
                    }

                    @Override
                    public void onBindCancel() {
                        OnSDKBindUseCallback(0);
                    }
                });
            }
        },500);
    }

    /**
     * msg is only logged; the call behaves the same as the overload without arguments.
     */
    public void SdkService(String msg){
        Log.d(TAG,"SdkService|"+msg);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EraSdk.getInstance().eraShowSdkService(MainActivity.this);
            }
        },500);
    }

    //u3d不用传递参数的SdkService
    public void SdkService(){
        // Same 500 ms main-thread delay as SDKBindUse; no reply is sent to Unity.
        Log.d(TAG,"SdkService");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EraSdk.getInstance().eraShowSdkService(MainActivity.this);
            }
        },500);
    }

    public void SDKExit(){
        Log.d(TAG,"SDKExit");
        EraSdk.getInstance().eraExit(this, mcCallback);
    }

    /**
     * The code is sent as its decimal string, e.g. 1 becomes "1".
     */
    public void OnSDKInitCallBack(int nCode){
        Log.d(TAG, "OnSDKInitCallBack|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnInitCallBack", szNum);
    }

    public void OnSDKExitGameCallBack(int nCode){
        Log.d(TAG, "OnSDKExitGameCallBack|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKExitGameCallBack", szNum);
    }

    /**
     * getText returns the string resource era_sdk_app_id, which is appended as the fourth field.
     */
    public void OnSDKLoginCallBack(int nCode, String sid, String name){
        String szUIT = (String)this.getResources().getText(R.string.era_sdk_app_id);
        Log.d(TAG, "OnSDKLoginCallBack|" + nCode + "|" + sid + "|" + name + "|" + szUIT);
        // Field order is code|sid|name|appId; failures still carry "1|1" in the middle fields.
        String szMsgRet = nCode + "|" + sid + "|" + name+ "|" + szUIT;
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKLoginCallBack", szMsgRet);
    }

    public void OnSDKFuQianCallBack(int nCode){
        Log.d(TAG, "OnSDKFuQianCallBack|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKFuQianCallBack", szNum);
    }

    public void OnSDKLogoutCallBack(int nCode){
        Log.d(TAG, "OnSDKLogoutCallBack|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKLogoutCallBack", szNum);
    }

    public void OnSDKBindUseCallback(int nCode){
        Log.d(TAG, "OnSDKBindUseCallback|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKBindUseCallback", szNum);
    }

    /**
     * One event is reported twice: the ES report gets the name and detail, the custom event gets
     * the name only.
     */
    public void SdkEventReport(String strEvent, String strdetailed){
        Log.d(TAG,"SdkEventReport|"+strEvent + "|"+strdetailed);

        EraSdk.getInstance().eraEsEventReport(this, strEvent, strdetailed);
        EraSdk.getInstance().eraCustomEvent(strEvent);
    }

    public void SDKGoBrowser(String strUrl){
        Log.d(TAG,"SDKGoBrowser|"+strUrl);
        EraSdk.getInstance().eraSdkGoBrowser(MainActivity.this, strUrl);
    }

    /**
     * nStrCode is not sent to the SDK; it is carried by the callback closure and echoed back so
     * Unity can match each reply to its request.
     */
    public void SDKTranslateForGoogle(String strText, String strLanguage, int nStrCode){
        Log.d(TAG,"SDKTranslateForGoogle|"+strText+ "|" + strLanguage + "|" + nStrCode);
        EraSdk.getInstance().eraTranslateForGoogle(this, strText, strLanguage, new EraTransCallBack() {
            @Override
            public void onTransSuccess(String s) {
                OnSDKTranslateForGoogleCallBack(1, s, nStrCode);
            }

            @Override
            public void onTransFail() {
                OnSDKTranslateForGoogleCallBack(0, "0", nStrCode);
            }
        });
    }

    public void OnSDKTranslateForGoogleCallBack(int nCode, String strText, int nStrCode){
        Log.d(TAG, "OnSDKTranslateForGoogleCallBack|" + nCode);
        // Payload is code|nStrCode|text with the text last; example: success "hola" with nStrCode
        // 7 gives "1|7|hola", and a failure gives "0|7|0".
        String szMsgRet = nCode + "|" + nStrCode + "|" +strText;
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKTranslateForGoogleCallBack", szMsgRet);
    }

    /**
     * Builds {"type","urlOrBase64Image","title"} from the three arguments; returns null if JSON
     * building throws.
     */
    public String getShareJson(String strShareType,String strUrlOrImage,String strTitle){
        Log.d(TAG,"getShareJson|"+strShareType + "|" + strUrlOrImage + "|" +strTitle);
        JSONObject msgjson = new JSONObject();
        try {
            msgjson.put("type", strShareType);
            msgjson.put("urlOrBase64Image", strUrlOrImage);
            msgjson.put("title", strTitle);
            return msgjson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The outcome arrives through shareCallback, giving 1 on success and 0 on error or cancel.
     */
    public void SDKShare(String strShareType,String strUrlOrImage,String strTitle){
        Log.d(TAG,"SDKShare|"+strShareType + "|" + strUrlOrImage + "|" +strTitle);

        String strShareJson = getShareJson(strShareType,strUrlOrImage,strTitle);

        EraSdk.getInstance().eraShare(this, strShareJson, shareCallback);
    }

    public void ShowAD(){
        Log.d(TAG,"ShowAD");
        // The reward unit is read from resources on the calling thread, and only the ad display is
        // moved to the UI thread.
        final String strAdmobUit = this.getResources().getString(R.string.era_sdk_rewardUit);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"ship_showRewardedAd");
                // Result codes sent to Unity: 0 reward earned, 1 failed to load, 2 failed to show,
                // 3 displayed, 4 dismissed; click, load and completion events send nothing.
                AppLovinHelper.getInstance().showRewardedAd(MainActivity.this, strAdmobUit, new EraAdCallback() {
                    @Override
                    public void onAdFailedToLoad(int code) {
                        Log.d(TAG,"onAdFailedToLoad:"+code);
                        OnShowADCallBack(1);
                    }

                    @Override
                    public void onAdDisplayed() {
                        Log.d(TAG,"onAdDisplayed");
                        OnShowADCallBack(3);
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d(TAG,"onAdDismissed");
                        OnShowADCallBack(4);
                    }

                    @Override
                    public void onAdFailedToShow(int code) {
                        Log.d(TAG,"onAdFailedToShow:"+code);
                        OnShowADCallBack(2);
                    }

                    @Override
                    public void onAdClicked() {}

                    @Override
                    public void onLoadAd() {}

                    @Override
                    public void onUserEarnedReward() {
                        Log.d(TAG,"onUserEarnedReward");
                        OnShowADCallBack(0);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {}
                });
            }
        });
    }

    /**
     * Unity receives the code on its "OnShow" + "AD" method, not on a name matching this Java
     * method.
     */
    public void OnShowADCallBack(int nCode){
        Log.d(TAG, "OnShowADCallBack|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnShowAD", szNum);
    }

    public void OnSDKShareCallBack(int nCode){
        Log.d(TAG, "OnSDKShareCallBack|" + nCode);
        String szNum = nCode + "";
        UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnSDKShareCallBack", szNum);
    }

    /**
     * Synchronous: the language string is returned straight to the Unity caller instead of being
     * sent as a message.
     */
    public String SDKGetPhoneLanguage(){
        Log.d(TAG, "SDKGetPhoneLanguage|");
        return EraSdk.getInstance().getPhoneLanguage(this);
    }

    public void SDKSetLanguage(String language){
        Log.d(TAG, "SDKSetLanguage|");
        EraSdk.getInstance().eraSetSdkLanguage(this,language);
    }

    /**
     * The account string is passed unchanged to the UGC component; there is no reply.
     */
    public void SDKStartUGC(String SDKAccount)
    {
        Log.d(TAG, "SDKStartUgc|" + SDKAccount);
        UgcUtils.getInstance().startUgc(this, SDKAccount);
    }

    /**
     * The deep-link value or error text goes to Unity unchanged, to OnDeepLinkSuc or
     * OnDeepLinkFail.
     */
    public void OnHitFixFinish() {
        Log.d(TAG,"OnHotFixFinish");
        EraSdk.getInstance().eraDeepLink(this, new EraDeeplinkCallback() {
            @Override
            public void onDeepLinking(String value) {
                Log.d(TAG,"OnDeepLinkSuc::Value:"+value);

                UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnDeepLinkSuc", value);
            }

            @Override
            public void onDeepError(String msg) {
                Log.d(TAG, "OnDeepLinkError|Msg:" + msg);
                UnityPlayer.UnitySendMessage(mUnity3DObjName, "OnDeepLinkFail", msg);
            }
        });
    }

    /**
     * Opens the Google Play listing for this app's own package name.
     */
    public void onShowAppStoreDetail () {
        Log.d(TAG, "onShowAppStoreDetail");
        EraSdk.getInstance().eraGotoGooglePlay(MainActivity.this, getPackageName());
    }

    public void onCustomShare () {
        Log.d(TAG, "onCustomShare");
        // Uses fixed literal share fields instead of Unity input, and passes no callback, so Unity
        // is not told the result.
        EraSdk.getInstance().eraShareCustom(this,getShareJson("photo","imagebase64","下载链接"));}

    /**
     * The flag goes straight to the SDK; nothing is reported back.
     */
    public void onSetAllowScreenShot (boolean isAllow) {
        Log.d(TAG,"onSetAllowScreenShot|"+isAllow);

        EraSdk.getInstance().eraSetScreenStatus(this,isAllow);
    }

    /**
     * Only success is relayed: the string from the SDK goes unchanged to the onSDKGetPhoto method.
     */
    public void onGetPhoto ()
    {
        EraSdk.getInstance().eraGetPhoto(this, new EraPhotoCallback() {
            @Override
            public void onPhotoSuccess(String s) {
                Log.d(TAG, "onPhotoSuccess");
                UnityPlayer.UnitySendMessage(mUnity3DObjName, "onSDKGetPhoto", s);
            }
        });
    }

    /**
     * Used only by SDKShare; error text is logged nowhere and becomes code 0, the same as a
     * cancel.
     */
    EraShareCallback shareCallback = new EraShareCallback() {
        @Override
        public void onShareSuccess() {
            Log.d(TAG, "onShareSuccess|");
            OnSDKShareCallBack(1);
        }

        @Override
        public void onShareError(String s) {
            Log.d(TAG, "onShareError|");
            OnSDKShareCallBack(0);
        }

        @Override
        public void onShareCancel() {
            Log.d(TAG, "onShareCancel|");
            OnSDKShareCallBack(0);
        }

    };
}
