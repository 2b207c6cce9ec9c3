package com.ralrimex.model;

/**
 * An event of the app's own, handed to BaseActivity.handleMessage.
 */
public class Event<T> extends com.belnetia.pov.model.Event<T> {

    public Event(int code, T data) {
        super(code, data);
    }
}
