/*
 * Holds a context, a request queue and an optional activity for the screens that create it; no
 * method here reads them.
 */
package com.velnelin.mac.applast;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;

public class VolleyHelper {
    private RequestQueue queue;
    /**
     * Starts at 2, the same pending value the tasks use.
     */
    public int status = 2;
    private Context context;
    private Activity activity;

    /**
     * Leaves activity null.
     */
    public VolleyHelper(Context context, RequestQueue queue) {
        this.context = context;
        this.queue = queue;
    }

    public VolleyHelper(Context context, RequestQueue queue, Activity activity) {
        this.context = context;
        this.queue = queue;
        this.activity = activity;

    }
}
