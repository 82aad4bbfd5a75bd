/*
 * Loads a web page into a WebView, with the device's Android ID as the last part of its address.
 * Pressing Back opens MainActivity instead of returning to the previous screen.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Adwork extends AppCompatActivity {
    WebView offerWall;
    String androidId;

    @Override
    public void onBackPressed() {
        // Starting MainActivity and then finishing this screen takes this screen off the back
        // stack, so Back from MainActivity does not come back here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adwork);
        offerWall = (WebView) findViewById(R.id.offerWall);
        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The Android ID is appended as the last path segment, so each device loads a page of its
        // own.
        offerWall.loadUrl("http://lockwall.xyz/wall/YOUR_WALL_ID/"+ androidId);
        WebSettings webSetting = offerWall.getSettings();
        // JavaScript is enabled for the page on the same WebView whose load has already been
        // started above.
        webSetting.setJavaScriptEnabled(true);
    }
}
