package com.velnelin.mac.applast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.a.a.a.h;
import com.a.a.a.k;
import com.a.a.l;

public class VolleySingleton  {
    private static VolleySingleton instance;
    private static Context appContext;
    private l queue;
    private h imageLoader;

    private VolleySingleton(Context appContext) {
        this.appContext = appContext;
        queue = getRequestQueue();

        imageLoader = new h(queue, new h.a() {
            private final LruCache<String, Bitmap> cache =
                    new LruCache<String, Bitmap>(20);
        });

    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }
    public synchronized l getRequestQueue() {
        if (queue == null) {
            queue = k.a(appContext.getApplicationContext());
        }
        return queue;
    }
}
