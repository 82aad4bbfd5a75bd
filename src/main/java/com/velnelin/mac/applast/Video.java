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

import com.a.a.l;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

public class Video extends android.support.v7.app.c implements com.google.android.gms.ads.reward.d {
    private com.google.android.gms.ads.reward.c rewardedAd;
    private View dialogView;
    private String userId;
    l queue;
    VolleyHelper requestHelper;
    SharedPreferences prefs;
    private int videoCount;
    private AdView adView;

    private void loadAd() {
        rewardedAd.a("YOUR_REWARDED_AD_UNIT_ID_1",
                new c_2.a().a());

    }

    @Override
    public void onBackPressed() {

        startActivity(new Intent(Video.this, VideosType.class));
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
        h.a(this, "YOUR_REWARDED_AD_UNIT_ID_1");
        rewardedAd = h.a(this);
        rewardedAd.a((com.google.android.gms.ads.reward.d) this);
        ImageButton show = (ImageButton) findViewById(R.id.show);
        userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        prefs = getSharedPreferences(userId, 0);
        videoCount = prefs.getInt(userId, 0);
        loadAd();
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedAd.a()) {
                    rewardedAd.b();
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
        h.a(this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        c_2 adRequest = new c_2.a().a();
        adView.a(adRequest);
        queue = VolleySingleton.getInstance(this).getRequestQueue();
        requestHelper = new VolleyHelper(this, queue);
    }


    @Override
    public void a(com.google.android.gms.ads.reward.b rewardItem) {
        Log.d("@@Dkh\u00e9l", "Lankos");
        queue = VolleySingleton.getInstance(this).getRequestQueue();
        requestHelper = new VolleyHelper(this, queue);
        userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PointsUpdateTask task = new PointsUpdateTask(getApplicationContext(),
                Video.this, userId, rewardItem.b(), queue);
        task.execute();
        dialogView = getLayoutInflater().inflate(R.layout.rewardvid,null);
        final Button free = (Button) dialogView.findViewById(R.id.free);
        TextView congrats = (TextView) dialogView.findViewById(R.id.congrats);
        congrats.setText("+" + rewardItem.b());
        android.support.v7.app.b.a mBuilder = new android.support.v7.app.b.a(this);
        mBuilder.b(dialogView);
        final android.support.v7.app.b dialog = mBuilder.b();
        dialog.show();
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void a_(int i) {
        Toast.makeText(Video.this, "No videos for your country now!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void d() {
        loadAd();

    }

    @Override
    public void u_() {
        TextView loaded = (TextView) findViewById(R.id.loaded);
        loaded.setText("Go!");
    }

    @Override
    public void v_() {

    }

    @Override
    public void w_() {

    }

    @Override
    public void x_() {

    }

    @Override
    public void t_() {

    }

    @Override
    public void onDestroy() {
        rewardedAd.c(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        rewardedAd.a((Context) this);
        super.onPause();
    }

    @Override
    public void onResume() {
        rewardedAd.b(this);
        super.onResume();
    }
}
