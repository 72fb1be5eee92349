/*
 * Shows a bottom sheet of share targets and passes the chosen target and a stored text to
 * EraShareManager. The constructor inflates the layout into a separate BottomSheetDialog and
 * registers this object as the click listener of each direct child of the grid. shareDialogShow
 * stores the text and shows the sheet. A click maps the view id to a type constant, dismisses the
 * sheet and shares, using the activity given at construction. After destroy the sheet reference is
 * null, so show and dismiss do nothing.
 */
package com.prinovan.sdk.share;

import android.app.Activity;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.prinovan.sdk.R;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class EraShareDialog extends AppCompatDialog implements View.OnClickListener {

    private final String TAG = "EraShareDialog";

    private BottomSheetDialog bottomSheetDialog;

    private GridLayout shareGridLayout;

    /**
     * The text shared on the next click. Only shareDialogShow sets it, and it is kept after
     * dismissal until the next successful show.
     */
    private String shareData=null;

    private Activity mActivity;

    public EraShareDialog(Activity activity) {
        super(activity);
        mActivity=activity;
        bottomSheetDialog=new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        View view=getLayoutInflater().inflate(R.layout.share_dialog_layout,null);
        bottomSheetDialog.setContentView(view);
        shareGridLayout=view.findViewById(R.id.share_grid_layout);
        try {
            // Only direct children get listeners, so an icon nested inside another layout within
            // the grid would not respond to clicks.
            for (int i=0;i<shareGridLayout.getChildCount();i++){
                View child=shareGridLayout.getChildAt(i);
                child.setOnClickListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void shareDialogShow(String shareStr){
        // A call while the sheet is already showing is ignored, so the earlier text is kept.
        if (bottomSheetDialog!=null && !bottomSheetDialog.isShowing()){
            shareData=shareStr;
            bottomSheetDialog.show();
        }
    }

    public void shareDialogDismiss(){
        if (bottomSheetDialog!=null && bottomSheetDialog.isShowing()){
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Dismisses without checking isShowing, then drops the sheet, so this object cannot show it
     * again.
     */
    public void destroy(){
        if (bottomSheetDialog!=null){
            bottomSheetDialog.dismiss();
            bottomSheetDialog=null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_facebook){
            shareFb();
        }else if (view.getId()==R.id.iv_messenger){
            shareMessenger();
        }else if (view.getId()==R.id.iv_instagram){
            shareInstagram();
        }else if (view.getId()==R.id.iv_whatsapp){
            shareWhatsapp();
        }else if (view.getId()==R.id.iv_twitter){
            shareTwitter();
        }else if (view.getId()==R.id.iv_xhs){
            shareXhs();
        }else if (view.getId()==R.id.iv_wechat){
            shareWechat();
        }else if (view.getId()==R.id.iv_discord){
            shareDiscord();
        }else if (view.getId()==R.id.iv_line){
            shareLine();
        }else if (view.getId()==R.id.iv_kakaotalk){
            shareKakaoTalk();
        }else if (view.getId()==R.id.iv_snapchat){
            shareSnapchat();
        }else if (view.getId()==R.id.iv_others){
            shareOthers();
        }else {
            shareOthers();
        }
    }

    private void shareFb(){
        // Dismissing first closes the sheet even when shareCustom returns early.
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_FACEBOOK,shareData);
    }

    private void shareMessenger(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_MESSENGER,shareData);
    }

    private void shareInstagram(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_INSTAGRAM,shareData);
    }

    private void shareWhatsapp(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_WHATSAPP,shareData);
    }

    private void shareTwitter(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_TWITTER,shareData);
    }

    private void shareXhs(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_XHS,shareData);
    }

    private void shareWechat(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_WECHAT,shareData);
    }

    private void shareDiscord(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_DISCORD,shareData);
    }

    private void shareLine(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_LINE,shareData);
    }

    private void shareKakaoTalk(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_KAKAO,shareData);
    }

    private void shareSnapchat(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_SNAPCHAT,shareData);
    }

    private void shareOthers(){
        shareDialogDismiss();
        shareCustom(mActivity,EraShareCode.SHARE_TYPE_SYSTEM,shareData);
    }

    private void shareCustom(Activity activity,String type,String data){
        try {
            // Returns without sharing when there is no activity or when StringUtil.isEmpty rejects
            // the stored text. Any exception from the manager is caught and printed, so the click
            // handler gets no failure signal.
            if (activity==null || StringUtil.isEmpty(data))return;
            EraLogUtil.d(TAG,"mcShare");
            EraShareManager.getInstance().shareByCustom(activity,type,data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
