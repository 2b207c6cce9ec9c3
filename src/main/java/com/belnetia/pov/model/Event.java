package com.belnetia.pov.model;

/**
 * A fan reply or a local result, posted on RxBus: code says what it is, data carries its value.
 */
public class Event<T> {

    private final int code;
    private final T data;

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
