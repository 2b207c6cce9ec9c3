/*
 * Keeps one shared list of receivers; post calls each in the order it registered, synchronously,
 * so a receiver that blocks holds up the others and the poster.
 */
package com.belnetia.pov.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every posted object to each registered receiver, on the thread that posts it.
 */
public class RxBus {

    public interface Receiver {
        void receive(Object object);
    }

    private static final RxBus mInstance = new RxBus();
    /**
     * Copy-on-write, so a receiver may register or unregister during a post without breaking that
     * post's loop, which goes on over the list as it was.
     */
    private final List<Receiver> mReceivers = new CopyOnWriteArrayList<>();

    public static RxBus getInstance() {
        return mInstance;
    }

    public void register(Receiver receiver) {
        mReceivers.add(receiver);
    }

    public void unregister(Receiver receiver) {
        mReceivers.remove(receiver);
    }

    public void post(Object object) {
        for (Receiver receiver : mReceivers) {
            receiver.receive(object);
        }
    }
}
