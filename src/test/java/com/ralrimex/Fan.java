package com.ralrimex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pov.factory.CommandFactory;
import com.ralrimex.util.SPUtils;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.FanServer;

/** The fan stand-in the tests share, and waiting for the app's work on the main thread. */
public final class Fan {

    private static FanServer server;

    /** The stand-in at its defaults, and the app pointed at it. */
    public static FanServer start() throws IOException {
        if (server == null) {
            server = new FanServer(CommandFactory.PORT);
        }
        server.reset();
        SPUtils.getInstance().put(CommandFactory.ADDRESS_KEY, "127.0.0.1");
        return server;
    }

    /** Runs the main thread until the condition holds; fails after 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app did not get there");
    }

    /** The row at a position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
