/*
 * Splash screen: applies the app's chosen language, shows its layout, then after three seconds
 * opens MainActivity and finishes itself. If the screen is destroyed before then, the pending
 * start is dropped.
 */
package com.ralrimex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

import java.util.Locale;

public class BeginActivity extends BaseActivity {

    private int sequence;
    /**
     * Created on the main thread when the activity is constructed, so the delayed Runnable runs on
     * that thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's language before the layout is inflated; only the language part is
        // kept, e.g. zh_CN becomes zh.
        setLanguage(this,MyApplication.mCurrentLanguage.getLocale().getLanguage());
        setContentView(R.layout.activity_begin);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish keeps the splash out of the back stack, so Back from MainActivity does
                // not return here.
                BeginActivity.this.startActivity(new Intent(BeginActivity.this, MainActivity.class));
                BeginActivity.this.finish();
            }
        }, 3 * 1000);

    }

    @Override
    protected void onDestroy() {
        // Back during the splash drops the pending start of MainActivity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Event event) {

    }

    @Override
    public void onCallBack(int code, Object object) {
        if (!isTop)
            return;
    }

    static void setLanguage(Context context, String language){
        Configuration configuration = context.getResources().getConfiguration();
        // Only a language code is set, so region variants in the list such as pt_BR lose their
        // region; the context's Resources are changed in place.
        configuration.setLocale(new Locale(language));
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
