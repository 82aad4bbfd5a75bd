/*
 * Shows rewarded video ads and credits the ad's reward amount to the user on a remote server.
 * onCreate loads an ad, and the show button plays it only once it is loaded.
 * onRewardedVideoAdLoaded marks readiness in a label, and onRewardedVideoAdClosed loads the next
 * ad. When the ad SDK reports a reward, onRewarded starts PointsUpdateTask with the reward amount
 * and shows a dialog with that amount. Pause, resume and destroy are forwarded to the rewarded ad
 * object.
 */
package com.velnelin.mac.applast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class Video extends android.support.v7.app.AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    private View dialogView;
    private String userId;
    RequestQueue queue;
    VolleyHelper requestHelper;
    SharedPreferences prefs;
    private int videoCount;
    private AdView adView;

    private void loadAd() {
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID_1",
                new AdRequest.Builder().build());

    }

    /**
     * Returns to VideosType and finishes this screen. The arrow button instead starts VideosType
     * without finishing.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(Video.this, VideosType.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Video.this, MainActivity.class);
                startActivity(mainIntent);
            }
        });
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        ImageButton show = (ImageButton) findViewById(R.id.show);
        userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Uses the same file name as the PrefsStore opened in Reward, but reads it directly with
        // an unencrypted key.
        prefs = getSharedPreferences(userId, Context.MODE_PRIVATE);
        videoCount = prefs.getInt(userId, 0);
        loadAd();
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before loading finishes does nothing; the label changes to "Go!" once an
                // ad is ready.
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show();
                }
            }
        });
        ImageView back2 = (ImageView) findViewById(R.id.arrow);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Video.this, VideosType.class);
                startActivity(mainIntent);
            }
        });
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        queue = VolleySingleton.getInstance(this).getRequestQueue();
        requestHelper = new VolleyHelper(this, queue);
    }


    /**
     * The amount comes from the ad's reward item, not from this code. The dialog shows it at once,
     * whether or not the server update later succeeds.
     */
    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
        Log.d("@@Dkh\u00e9l", "Lankos");
        queue = VolleySingleton.getInstance(this).getRequestQueue();
        requestHelper = new VolleyHelper(this, queue);
        userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The activity is passed so PointsUpdateTask can attach its progress dialog to it.
        PointsUpdateTask task = new PointsUpdateTask(getApplicationContext(),
                Video.this, userId, rewardItem.getAmount(), queue);
        task.execute();
        dialogView = getLayoutInflater().inflate(R.layout.rewardvid,null);
        final Button free = (Button) dialogView.findViewById(R.id.free);
        TextView congrats = (TextView) dialogView.findViewById(R.id.congrats);
        congrats.setText("+" + rewardItem.getAmount());
        android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        mBuilder.setView(dialogView);
        final android.support.v7.app.AlertDialog dialog = mBuilder.create();
        dialog.show();
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Toast.makeText(Video.this, "No videos for your country now!", Toast.LENGTH_SHORT).show();
    }

    /**
     * A rewarded ad plays only once, so a new one is loaded here for the next click.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadAd();

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        TextView loaded = (TextView) findViewById(R.id.loaded);
        loaded.setText("Go!");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Releases the ad object bound to this activity before the activity goes away.
     */
    @Override
    public void onDestroy() {
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }
}
