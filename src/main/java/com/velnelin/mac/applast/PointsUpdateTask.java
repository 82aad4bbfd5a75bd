/*
 * Reports a reward amount for a user to a remote endpoint and waits for the outcome off the main
 * thread. onPreExecute shows a progress dialog, and doInBackground hands off to doUpdate. doUpdate
 * queues a Volley POST and blocks until a response or error callback writes the shared
 * successCode. onPostExecute passes that code to onUpdateResult, which closes the dialog and logs
 * the code and the server message. The code 2 marks a pending request, 0 a network or parse
 * failure, and any other value comes from the response's "success" field.
 */
package com.velnelin.mac.applast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsUpdateTask extends AsyncTask<Void, Integer, Integer> {
    ProgressDialog progressDialog;
    private String userId;
    private Context context;
    private int balance;
    private Activity activity;
    /**
     * Static, so one pending value is shared by every instance of this task. Volatile, so the
     * callback's write is seen by the waiting background thread.
     */
    private static volatile int successCode = 2;
    RequestQueue queue;
    String message = "";

    public PointsUpdateTask(Context context, Activity activity, String userId, int balance, RequestQueue queue) {
        this.context = context;
        this.activity = activity;
        this.userId = userId;
        this.balance = balance;
        this.queue = queue;
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    protected synchronized void onPreExecute() {
        super.onPreExecute();

        progressDialog.setMessage("Please wait.");
        progressDialog.show();
    }

    /**
     * Runs on the AsyncTask worker thread while Volley delivers its callbacks on the main thread.
     * The loop below can therefore wait here without freezing the UI.
     */
    protected synchronized Integer doUpdate(Void... voids) {
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "http://payout-server.example/update.php" , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    int success = jsonResponse.getInt("success");
                    // message is set before the volatile successCode write, so the waiting thread
                    // sees the new message once the loop exits.
                    message = jsonResponse.getString("message");
                    Log.d("@@@Success", "" + success);
                    successCode = success;
                } catch (JSONException e) {
                    e.printStackTrace();
                    successCode = 0;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                successCode = 0;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, so userId and balance are read
                // at send time.
                Map<String, String> post = new HashMap<>();
                post.put("userid", userId);
                post.put("balance", String.valueOf(balance));
                return post;
            }
        };
        // Reset right before queueing because the static field may still hold an earlier task's
        // result, which would end the wait loop at once.
        successCode = 2;
        queue.add(updateRequest);
        // spin until the response callback replaces the pending code
        while (successCode==2) {

        }
        return successCode;

    }

    /**
     * Runs on the main thread after the background wait; the result is only logged and never shown
     * to the user.
     */
    protected synchronized void onUpdateResult(Integer successCode) {
        super.onPostExecute(successCode);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.d("@@@Error ", "" + successCode);
       Log.d("@@@Message ",""+message);
    }

    @Override
    protected Integer doInBackground(Void[] voids) {
        return doUpdate(voids);
    }

    @Override
    protected void onPostExecute(Integer successCode) {
        onUpdateResult(successCode);
    }
}
