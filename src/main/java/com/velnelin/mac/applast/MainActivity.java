/*
 * Home screen that shows the point balance and opens the other screens. On creation it either
 * uploads coins stored locally on the device once, or offers a one-time 50-point welcome popup;
 * the locally stored coins take priority. Every onResume runs PointsFetchTask. Its background
 * thread posts the Android ID with Volley and waits for the answer, falling back to the cached
 * balance in PrefsStore on failure, and the UI thread then stores and shows the result. The fetch
 * task reads androidId, requestQueue and prefsStore, which are set in onCreate.
 */
package com.velnelin.mac.applast;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.os.ConfigurationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
  /**
   * Holds the flags UpdateDone and firsTime and the cached "coins" balance that PointsFetchTask
   * falls back to.
   */
  PrefsStore prefsStore;
    /**
     * A preferences file named after the Android ID. It holds the locally stored coin count under
     * a key that is also the Android ID.
     */
    SharedPreferences prefs;
   private TextView scoreView ;
    /**
     * The locally stored coin count read in onCreate. If it is not 0, the upload branch is chosen.
     */
    private int coins;
    private boolean initialized = false ;
   private InterstitialAd interstitialAd;
    private String androidId;
    private View firstView;
    RequestQueue requestQueue;
    VolleyHelper volleyHelper;
    private AdView adView;
    /**
     * Posts the update to the UI thread, so it can be called from any thread. It does nothing if
     * the score view was not found.
     */
    private void setScoreText(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (scoreView != null){
                    scoreView.setText(text);
                }
            }
        });
    }

    /**
     * Wires each menu entry of the layout to the screen it opens. It must run after
     * setContentView, because it looks the entries up by id.
     */
    public void bindMenuClicks(){
        LinearLayout reward = (LinearLayout) findViewById(R.id.abcd);
        LinearLayout whyUs = (LinearLayout)findViewById(R.id.whyus);
        LinearLayout videos = (LinearLayout)findViewById(R.id.video);
        LinearLayout contact = (LinearLayout)findViewById(R.id.contact);
       LinearLayout tapjoy = (LinearLayout)findViewById(R.id.tapjoyOffer);
        LinearLayout quiz = (LinearLayout)findViewById(R.id.quiz);
        quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Quiz.class));
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Contact.class));
            }
        });

        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Reward.class));
            }
        });
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, VideosType.class));
            }
        });
        whyUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, WhyUs.class));
            }
        });
        // This entry opens Adwork.
        tapjoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,Adwork.class));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loads an interstitial when the screen is created. Closing it opens Reward, as set in the
        // listener at the end of onCreate.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_MAIN_INTERSTITIAL_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
       scoreView = (TextView)findViewById(R.id.score);
       androidId = Settings.Secure.getString(getContentResolver(),
               Settings.Secure.ANDROID_ID);
       prefs = getSharedPreferences(androidId,Context.MODE_PRIVATE);
       // Example: if the file holds 20 under the Android ID key, coins is 20. If the key is
       // missing, coins is 0 and no upload happens.
       coins = prefs.getInt(androidId,0);
        // The welcome popup needs both this flag and the firsTime flag in prefsStore to be true.
        Boolean isFirstTime = prefs.getBoolean("first_time",true);
        // The queue is kept in a field because PointsFetchTask adds its request to it later, from
        // onResume.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        volleyHelper = new VolleyHelper(this,requestQueue);
        androidId = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
        prefsStore = PrefsStore.getInstance(this,androidId);
        // Set to true once the locally stored coins have reached the server, so they are uploaded
        // at most once.
        Boolean isUpDated = prefsStore.getBoolean("UpdateDone",false);
        Boolean isFirsTime = prefsStore.getBoolean("firsTime",true);
        //Detect the device's country
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        //Detect the device's preferred language
        ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

           // The upload comes first: while there are local coins that are not yet uploaded, the
           // welcome popup is not offered in that run. Example: coins 20 and UpdateDone false
           // sends 20. If the server does not answer with 1, nothing changes and the upload is
           // tried again on the next onCreate.
           if (coins != 0 && isUpDated == false){
               //Then prepare the update request to the server
               new PointsUpdateTask(getApplicationContext(),MainActivity.this,androidId, coins,requestQueue){
                   @Override
                   protected void onPostExecute(Integer successCode) {
                       super.onPostExecute(successCode);
                       // the old coins go only once the server has them
                       if (successCode == 1) {
                           // The local key is removed with a blocking commit before the flag is
                           // set. If the app stops between the two steps, coins then reads 0 and
                           // the upload branch is still not taken again.
                           prefs.edit().remove(androidId).commit();
                           prefsStore.putBoolean("UpdateDone", true);
                           prefsStore.save();
                       }
                   }
               }.execute();
           }
           else if (isFirstTime && isFirsTime) {
               //show initial user interaction popup
               firstView = getLayoutInflater().inflate(R.layout.first, null);
               // The popup cannot be cancelled, so this button is its only way out.
               Button getCoins = (Button) firstView.findViewById(R.id.free);
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setView(firstView);
               final AlertDialog al = builder.create();
               al.setCancelable(false);
               al.show();
               getCoins.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The welcome bonus is 50 points, and 550 shows the same figure.
                       Integer total = 50; //specify number of coins
                       new PointsUpdateTask(getApplicationContext(),MainActivity.this,androidId, total,requestQueue){
                           @Override
                           protected void onPostExecute(Integer successCode) {
                               super.onPostExecute(successCode);
                               // firsTime is cleared only when the server answers with 1. Any
                               // other result leaves it true, so the popup comes back on the next
                               // onCreate.
                               if (successCode == 1) {
                                   prefsStore.putBoolean("firsTime",false);
                                   // Shows 50 directly. The next balance fetch in onResume
                                   // replaces this text with the server's value.
                                   scoreView.setText("50");
                               }
                           }
                       }.execute();
                       // The dialog closes right away, whether or not the award has been
                       // confirmed.
                       al.cancel();
                   }
               });

           }

        // Menu clicks are bound whichever of the branches above ran.
        bindMenuClicks();
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                startActivity(new Intent(MainActivity.this, Reward.class));
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new task runs on every resume, so returning from the quiz, offer or contact screens
        // refreshes the balance shown.
        new PointsFetchTask(MainActivity.this).execute();
    }
    /**
     * An AsyncTask that blocks its background thread until the Volley request answers. It returns
     * the balance and caches it on the UI thread.
     */
    private class PointsFetchTask extends AsyncTask<String,Void,Integer>{
        private ProgressDialog progressDialog;
        /**
         * Starts at 0 and is overwritten by the server value or the cached value before the result
         * is used.
         */
        int balance = 0;
        String message = "";
        /**
         * Written by the Volley listeners and read by the waiting background loop. volatile makes
         * the write visible to that other thread.
         */
        volatile boolean answered = false;
        /**
         * The dialog is built with the activity, because a ProgressDialog needs a window context.
         */
        public PointsFetchTask(MainActivity activity){
            progressDialog = new ProgressDialog(activity);
        }
        @Override
        protected synchronized Integer doInBackground(String... params) {
            // The request posts the Android ID as userid, and the answer must be JSON with a
            // "balance" field that holds an integer as a string.
            StringRequest request = new StringRequest(Request.Method.POST,"http://points-server.example/getPoint.php",new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject response = new JSONObject(s);
                        // Example: {"balance":"120","message":"ok"} gives balance 120. A missing
                        // field or a value such as "abc" throws, and the catch below handles it.
                        balance = Integer.parseInt(response.getString("balance"));
                        message = response.getString("message");
                    }
                    catch (JSONException | NumberFormatException ex){
                        ex.printStackTrace();
                        // On a malformed answer, the last balance cached by onPostExecute is used
                        // instead; it is 0 if none was ever stored.
                        balance = prefsStore.getInt("coins", 0);
                    }
                    // Set after balance is assigned, so the waiting thread never returns before
                    // the value is in place.
                    answered = true;
                }
            },new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // keep showing the balance known before
                    balance = prefsStore.getInt("coins", 0);
                    // Set last, after the cached balance is loaded.
                    answered = true;
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    // The only form field sent is userid, which holds the Android ID.
                    Map<String,String> params = new HashMap<>();
                    params.put("userid",androidId);
                    return params;
                }
            };
            requestQueue.add(request);
            // wait until the server has answered or failed
            while (!answered){
                // Volley delivers its listener callbacks on the main thread, so this background
                // thread polls the flag every 20 ms instead of blocking the UI.
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Returns the field. onPostExecute reads the same field rather than its argument, and
            // the two hold the same value.
            return balance;
        }

        @Override
        protected synchronized void onPostExecute(Integer integer) {
         // The dialog shown in onPreExecute is dismissed only if it is still on screen.
         if (progressDialog.isShowing()){
             progressDialog.dismiss();
         }
            // The server value is cached so the next failed fetch can fall back to it. A fallback
            // value is simply written back unchanged.
            prefsStore.putInt("coins",balance);
            prefsStore.save();
            // Example: a balance of 120 is shown as "120".
            setScoreText(""+(balance));
            Log.d("StellarCrew",""+(balance));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work starts, so the user sees the wait
            // dialog while the request is in flight.
            progressDialog.setMessage("Please Wait.");
            progressDialog.show();
        }
    }
}
