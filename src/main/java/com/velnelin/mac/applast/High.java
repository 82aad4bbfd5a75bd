/*
 * Runs the quiz level that awards 5 points per seven presses. A static index walks through a fixed
 * list of 26 questions, and the question on screen moves on only when an interstitial ad is
 * closed. Every seventh press sends the award through PointsUpdateTask and shows a dialog whose
 * only button leads back to Quiz. onCreate, the button listener and the ad listener all share
 * questionIndex. They keep it one past the question shown, except just after it wraps to 0.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class High extends AppCompatActivity {
    private InterstitialAd interstitialAd;

    String[] questions = {"How many eyes does a spider have?",
            "How old is the oldest men on earth?",
            "How far is the moon from earth?",
            "how many countries are there in the world?",
            "how many cities are there in the world?",
            "how many seas are there in the world?",
            "how far is america from Brazil?",
            "how far is america from argentine?",
            "how many streets are there in america?",
            "how many streets are there in Canada?",
            "how many streets are there in jamaica?",
            "how many streets are there in iceland?",
            "How many girls are there in the world?",
            "How many boys are there in the world?",
            "How many old people are there in the world?",
            "How many hands are there in the world?",
            "How many legs are there in the world?",
            "How many eyes are there in the world?",
            "how many ears are there in the world?",
            "How many fingers are there in the world?",
            "How many twin boys are there in the world?",
            "How many twin girls are there in the world",
            "How fast is a human being?",
            "How fast is a turtle?",
            "How fast is a snake?",
            "How fast is a plane?"};
    /**
     * Static, so the position in the list survives leaving and reopening this level while the
     * process lives. It is separate from the counters in Average and Medium.
     */
    static int questionIndex = 0;
    /**
     * Counts presses for this instance only; a newly created High screen starts at 0.
     */
    int clickCount = 0;
    private View rewardView;
    RequestQueue requestQueue;
    VolleyHelper volleyHelper;
    private String androidId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high);
        Button buttonHigh = (Button) findViewById(R.id.inter);
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(High.this, Quiz.class));
            }
        });
        final TextView questionText = (TextView) findViewById(R.id.question);

        // On the first visit, questions[0] is shown and the index moves to 1. On later visits the
        // index is one past the last shown question, so questions[index - 1] is shown again.
        // Example: index 10 shows questions[9].
        if (questionIndex == 0){
            questionText.setText(questions[questionIndex++]);
        } else {
            questionText.setText(questions[questionIndex - 1]);
        }
        // The first ad is requested while the screen is created, and each closed ad requests the
        // next one in onAdClosed.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_HIGH_INTERSTITIAL_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        buttonHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: presses 1 to 6 only try to show an ad. Press 7 also brings the reward,
                // and the count is set back to 0, so rewards follow every seventh press.
                clickCount++;
                if (clickCount==7){
                    rewardView = getLayoutInflater().inflate(R.layout.rewardvid,null);
                    Button getCoins = (Button) rewardView.findViewById(R.id.free);
                    getCoins.setText("Next Quiz");
                    // update server requests
                    requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
                    volleyHelper = new VolleyHelper(getApplicationContext(),requestQueue);
                    androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // The amount sent for this level is 5, and the "+5" text below must match it
                    // by hand.
                    Integer total = 5;
                    new PointsUpdateTask(getApplicationContext(),High.this,androidId, total,requestQueue).execute();
                    TextView congrats = (TextView) rewardView.findViewById(R.id.congrats);
                    congrats.setText("+5");
                    AlertDialog.Builder builder = new AlertDialog.Builder(High.this);
                    builder.setView(rewardView);
                    final AlertDialog al = builder.create();
                    // Back and outside touches do not close this dialog, so Next Quiz, which opens
                    // Quiz, is its only exit.
                    al.setCancelable(false);
                    al.show();
                    // The count is reset right after the dialog appears, not when Next Quiz is
                    // pressed.
                    clickCount = 0;  getCoins.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            al.cancel();
                            startActivity(new Intent(High.this,Quiz.class));
                        }
                    });
                }
                // The ad can be shown in the same press that opens the reward dialog.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // Wraps after the last question. Example: after questions[25] the index is 26,
                // this press sets it to 0, and the next closed ad shows questions[0].
                if (questionIndex == questions.length){
                    questionIndex = 0;
                }

            }
        });
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // After a failed load only this toast appears. No ad is shown, so onAdClosed never
                // runs and the question does not advance.
                Toast.makeText(High.this, "No Quiz available now", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed() {
                // The next ad is requested first, so it can be ready for a later press.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The question at the index is shown and the index then moves past it, keeping the
                // one-past rule that onCreate uses.
                questionText.setText(questions[questionIndex]);
                questionIndex ++;
            }
        });
    }
}
