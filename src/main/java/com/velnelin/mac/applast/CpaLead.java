/*
 * Loads a web page into a WebView, with the device's Android ID as the value of its subid
 * parameter. Pressing Back opens MainActivity instead of returning to the previous screen.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CpaLead extends AppCompatActivity {

    WebView cpaWebView;
    String androidId;

    @Override
    public void onBackPressed() {
        // Starting MainActivity and then finishing here takes this screen off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpa_lead);
        cpaWebView = (WebView)findViewById(R.id.offerCpa);
        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
       // The Android ID is passed as the subid value, so the page can tell devices apart.
       cpaWebView.loadUrl("https://viral782.com/list/YOUR_LIST_ID&subid="+androidId);
        WebSettings webSettings = cpaWebView.getSettings();
        // JavaScript is enabled after the load has been started, on the same WebView.
        webSettings.setJavaScriptEnabled(true);
    }
}
