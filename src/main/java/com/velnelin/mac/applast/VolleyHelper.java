package com.velnelin.mac.applast;

import android.app.Activity;
import android.content.Context;

import com.a.a.l;

public class VolleyHelper {
    private l queue;
    public int status = 2;
    private Context context;
    private Activity activity;

    public VolleyHelper(Context context, l queue) {
        this.context = context;
        this.queue = queue;
    }

    public VolleyHelper(Context context, l queue, Activity activity) {
        this.context = context;
        this.queue = queue;
        this.activity = activity;

    }
}
