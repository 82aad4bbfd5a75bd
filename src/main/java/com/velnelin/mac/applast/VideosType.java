/*
 * Menu screen that opens one of two rewarded-video screens. The "ten" layout leads to Video, which
 * credits the ad's own reward amount, and the "five" layout leads to Video2, which always credits
 * 1. Every button starts its target without finishing this screen, so Back returns here.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VideosType extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_type);
        LinearLayout ten = (LinearLayout) findViewById(R.id.ten);
        LinearLayout five = (LinearLayout) findViewById(R.id.five);
        // Returns to MainActivity and leaves this screen on the back stack.
        ImageView back = (ImageView) findViewById(R.id.arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(VideosType.this, MainActivity.class);
                startActivity(mainIntent);
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(VideosType.this, Video2.class);
                startActivity(mainIntent);
            }
        });
        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(VideosType.this, Video.class);
                startActivity(mainIntent);
            }
        });
    }

}
