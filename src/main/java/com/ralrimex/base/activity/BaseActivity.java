package com.ralrimex.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.util.RxBus;
import com.ralrimex.model.Event;

/**
 * A screen of the app: initView and initData run as soon as the layout is set, and every event
 * posted on RxBus reaches the screen on the main thread while it lives, the fan's replies through
 * onCallBack and the app's own events through handleMessage.
 */
public abstract class BaseActivity extends Activity {

    protected CommandFactory mCommandFactory = CommandFactory.getInstance();
    /** True while the screen is in front, between onResume and onPause. */
    protected boolean isTop;

    private final RxBus.Receiver mReceiver = object -> runOnUiThread(() -> {
        if (isDestroyed()) {
            return;
        }
        if (object instanceof Event) {
            handleMessage((Event) object);
        } else if (object instanceof com.belnetia.pov.model.Event) {
            com.belnetia.pov.model.Event<?> event = (com.belnetia.pov.model.Event<?>) object;
            onCallBack(event.getCode(), event.getData());
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getInstance().register(mReceiver);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
    }

    @Override
    protected void onPause() {
        isTop = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister(mReceiver);
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void handleMessage(Event event);

    public abstract void onCallBack(int code, Object data);
}
