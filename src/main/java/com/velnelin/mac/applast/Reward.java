/*
 * Shows the user's coin balance as dollars and sends a payout request with an email address.
 * onCreate opens the PrefsStore named after the device's ANDROID_ID and converts its "coins" entry
 * at 200 coins per dollar. It also starts LocationTask, which fills countryCode in the background.
 * The payout button starts CreateUserTask only for a balance of at least 2 and a non-empty email.
 * That task posts the user's data and, on a success value of 1, zeroes the stored coins and shows
 * a confirmation dialog.
 */
package com.velnelin.mac.applast;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Reward extends android.support.v7.app.AppCompatActivity {
    TextView balanceView;
    float balance;
    PrefsStore prefs;
    RequestQueue queue;
    VolleyHelper requestHelper;
    /**
     * Holds the payout result: 2 while pending, 0 on network or parse failure, otherwise the
     * server's "success" value. Volatile because the callback writes it on another thread than the
     * loop that reads it.
     */
    volatile int status = 2;
    String countryCode = "";
    /**
     * LocationTask sets this to true on both success and failure, so its wait loop ends once the
     * request finishes either way.
     */
    volatile boolean located = false;
private AdView adView;
private View giftDialogView;
    private String email;
    private String userId;
    private Button backButton;
/**
 * Starts MainActivity and finishes this screen, so Back does not return here. The arrow button
 * below starts MainActivity without finishing.
 */
@Override
public void onBackPressed() {
    Intent mainIntent = new Intent(Reward.this, MainActivity.class);
    startActivity(mainIntent);
    finish();

}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ImageView back = (ImageView) findViewById(R.id.arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Reward.this, MainActivity.class);
                startActivity(mainIntent);
            }
        });
        // The device's ANDROID_ID names the preferences store and identifies the user in every
        // request.
        userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final EditText emailField = (EditText) findViewById(R.id.pemail);
        final TextView balanceLabel = (TextView) findViewById(R.id.balance);
        final Button backButton1 = (Button) findViewById(R.id.back1);
        queue = VolleySingleton.getInstance(this).getRequestQueue();
        requestHelper = new VolleyHelper(this, queue, this);
         // getInstance keeps the first name it was given, so later calls in the process return
         // this same store.
         prefs = PrefsStore.getInstance(this, userId);
        int coins = prefs.getInt("coins", 0);

        Log.d("Coins", "" + coins);

        LocationTask task = new LocationTask(this);
        // Runs asynchronously, so the log below does not wait for it. countryCode is filled only
        // when the location response arrives.
        task.execute();

        Log.d("Lapsos", "" + countryCode);
        // 200 coins make one dollar. For example, 400 coins give 2.0, the minimum for a payout,
        // while 399 coins give 1.995 and the payout is refused.
        balance = coins / 200.0F;
        balanceView = (TextView) findViewById(R.id.balance);
        balanceView.setText(balance + "$");
        backButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inflated fresh on every click; the free1 button only closes the dialog.
                giftDialogView = getLayoutInflater().inflate(R.layout.giftcard, null);
                final Button free1 = (Button) giftDialogView.findViewById(R.id.free1);
                android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(Reward.this);
                mBuilder.setView(giftDialogView);
                final android.support.v7.app.AlertDialog dialog = mBuilder.create();
                dialog.show();
                free1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });


            }
        });
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = emailField.getText().toString();
                // Both checks must pass. When both fail, the empty-email message is shown rather
                // than the balance message.
                if (balance >= 2 && !email.isEmpty()) {
                    CreateUserTask user = new CreateUserTask();
                    user.execute();
                } else {
                    if (email.isEmpty()) {
                        Toast.makeText(Reward.this, "Please Fill Email Field", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Reward.this, "You Don't have enough Points", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Sends the payout request. The wait runs on a background thread, so the progress dialog stays
     * up while the main thread remains free to receive Volley's response.
     */
    private class CreateUserTask extends AsyncTask<Void, Integer, Integer> {
        ProgressDialog progressDialog;

        @Override
        protected synchronized void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Reward.this);
            progressDialog.setMessage("Request Pending \u2026");
            progressDialog.show();
        }

        protected synchronized Integer createUser(Void... voids) {
            StringRequest userRequest = new StringRequest(Request.Method.POST, "http://payout-server.example/create_userTest.php"
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject jsonResponse = new JSONObject(response);
                        int success = jsonResponse.getInt("success");
                        Log.d("@@@Success", "" + success);
                        status = success;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        status = 0;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    status = 0;
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> post = new HashMap<>();
                    post.put("userid", userId);
                    post.put("email", email);
                    // balance is sent as the text of the float, for example "2.5".
                    post.put("balance", String.valueOf(balance));
                    // If LocationTask has not finished yet, this sends countryCode's initial
                    // value.
                    post.put("country",countryCode);
                    return post;
                }
            };
            // Reset before queueing because after a first attempt status still holds that
            // attempt's result, which would end the wait loop at once.
            status = 2;
            queue.add(userRequest);
            // wait until the response callback replaces the pending status
            while (status == 2) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d("@@Error",""+status);
            return status;

        }

        /**
         * Reads the activity's status field, which holds the same value that was passed in as the
         * parameter.
         */
        protected synchronized void onUserCreated(Integer status) {
            super.onPostExecute(status);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (Reward.this.status == 1) {
                // Coins are zeroed locally only after the server reports 1. Any other value leaves
                // the stored balance untouched and shows the error toast.
                prefs.putInt("coins", 0);
                balance = 0;
                balanceView.setText(balance+"$");
                Toast.makeText(Reward.this, "Check your paypal account next Monday", Toast.LENGTH_SHORT).show();
                giftDialogView = getLayoutInflater().inflate(R.layout.rewardvid, null);
                final Button free = (Button) giftDialogView.findViewById(R.id.free);
                TextView congrats = (TextView) giftDialogView.findViewById(R.id.congrats);
                congrats.setText("You Will receive Your Reward Next Monday");
                android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(Reward.this);
                mBuilder.setView(giftDialogView);
                final android.support.v7.app.AlertDialog dialog = mBuilder.create();
                dialog.show();
                free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            } else {
                Toast.makeText(Reward.this, "There was an error !", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected Integer doInBackground(Void[] params) {
            return createUser(params);
        }


        @Override
        protected void onPostExecute(Integer status) {
            onUserCreated(status);
        }
    }

    /**
     * Fetches the country code that CreateUserTask later sends, keeping a progress dialog up until
     * the service answers or fails.
     */
    private class LocationTask extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        public LocationTask(Reward activity) {

            progressDialog = new ProgressDialog(activity);
        }

        protected synchronized String fetchCountryCode(String... params) {
            StringRequest locRequest = new StringRequest(Request.Method.GET, "http://location-service.example/getloc", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject jsonResponse = new JSONObject(response);
                                // If the field is missing, getString throws and countryCode keeps
                                // its previous value.
                                countryCode = jsonResponse.getString("countryCode");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Set outside the try, so a parse failure still releases the wait
                            // loop.
                            located = true;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            located = true;
                        }


                    }
            );
            queue.add(locRequest);
            // wait until the location service has answered or failed
            while (!located) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return countryCode;
        }

        /**
         * The result is not used here because the response callback has already stored
         * countryCode.
         */
        protected synchronized void onCountryFetched(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String[] params) {
            return fetchCountryCode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onCountryFetched(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please Wait.");
            progressDialog.show();
        }


    }


}
