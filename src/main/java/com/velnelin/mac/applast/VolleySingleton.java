/*
 * Provides one process-wide Volley request queue and image loader. getInstance creates the
 * singleton on first use. The queue is built lazily from the application context, so it is not
 * tied to any one activity. The image loader keeps up to 20 bitmaps in memory, keyed by URL.
 */
package com.velnelin.mac.applast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;

public class VolleySingleton  {
    private static VolleySingleton instance;
    private static Context appContext;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    private VolleySingleton(Context appContext) {
        this.appContext = appContext;
        // Must run before the ImageLoader is built, because the loader is given this queue.
        queue = getRequestQueue();

        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so LruCache counts entries and the limit is 20 bitmaps
            // whatever their size.
            private final LruCache<String, Bitmap> cache =
                    new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });

    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }
    public synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            // The application context lets the queue outlive the activity that first asked for it.
            queue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return queue;
    }
}
