package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.l;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

public class Video2 extends android.support.v7.app.c implements com.google.android.gms.ads.reward.d {
    private com.google.android.gms.ads.reward.c rewardedAd;
    private String userId;

    private View dialogView;

    l queue;
    VolleyHelper requestHelper;

    @Override
    public void onBackPressed() {

        startActivity(new Intent(Video2.this, VideosType.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);

        h.a(this, "YOUR_ADMOB_APP_ID");
        rewardedAd = h.a(this);
        rewardedAd.a((com.google.android.gms.ads.reward.d) this);

        ImageButton show = (ImageButton) findViewById(R.id.show);
        Button back = (Button) findViewById(R.id.back);
        loadAd();
        ImageView back2 = (ImageView) findViewById(R.id.arrow);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Video2.this, VideosType.class);
                startActivity(mainIntent);
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedAd.a()) {
                    rewardedAd.b();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(Video2.this, MainActivity.class);
                startActivity(mainIntent);
            }
        });
    }

    private void loadAd() {
        rewardedAd.a("YOUR_REWARDED_AD_UNIT_ID_2",
                new c_2.a().a());
    }

    @Override
    public void a(com.google.android.gms.ads.reward.b rewardItem) {

        queue = VolleySingleton.getInstance(this).getRequestQueue();
        requestHelper = new VolleyHelper(this, queue);
        userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PointsUpdateTask task = new PointsUpdateTask(getApplicationContext(),
                Video2.this, userId, 1, queue);
        task.execute();
        dialogView = getLayoutInflater().inflate(R.layout.rewardvid,null);
        final Button free = (Button) dialogView.findViewById(R.id.free);
        TextView congrats = (TextView) dialogView.findViewById(R.id.congrats);
        congrats.setText("+1");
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
        Toast.makeText(Video2.this, "No videos for your country now!", Toast.LENGTH_SHORT).show();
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

}
