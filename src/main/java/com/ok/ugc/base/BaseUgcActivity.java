package com.ok.ugc.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base for the UGC screens: the page is drawn under a transparent status bar, which is why
 * UgcActivity needs AndroidBug5497Workaround for the keyboard.
 */
public class BaseUgcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }
}
