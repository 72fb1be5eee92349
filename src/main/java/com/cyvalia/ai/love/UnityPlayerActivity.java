/*
 * Creates one UnityPlayer as the whole content view in onCreate and forwards pause, resume, focus
 * changes and destruction to it, so mUnityPlayer must be set before any of those callbacks run.
 */
package com.cyvalia.ai.love;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player as the whole screen and hands the activity's lifecycle on to it.
 */
public class UnityPlayerActivity extends AppCompatActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before super.onDestroy, while the activity it was built on is
        // still alive.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
