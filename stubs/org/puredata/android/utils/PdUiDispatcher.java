// Stand-in for libpd's PdUiDispatcher (org.puredata.android.utils): hands each message the patch
// sends to the listeners of its symbol, on the main thread.
package org.puredata.android.utils;

import android.os.Handler;
import android.os.Looper;

import org.puredata.core.PdListener;
import org.puredata.core.PdReceiver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PdUiDispatcher implements PdReceiver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<PdListener>> listeners = new ConcurrentHashMap<>();

    public void addListener(String symbol, PdListener listener) {
        List<PdListener> list = listeners.get(symbol);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(symbol, list);
        }
        list.add(listener);
    }

    /**
     * Only float messages reach listeners here. libpd's dispatcher also passes on bangs, symbols,
     * lists and other messages.
     */
    @Override
    public void receiveFloat(final String source, final float x) {
        final List<PdListener> list = listeners.get(source);
        if (list == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PdListener listener : list) {
                    listener.receiveFloat(source, x);
                }
            }
        });
    }
}
