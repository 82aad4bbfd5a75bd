/*
 * Screen where the user types a message and hands it to a mail app as a prefilled mailto link,
 * with a banner ad at the bottom and an arrow back to MainActivity.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Contact extends AppCompatActivity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        // Opens MainActivity without finishing this screen.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Contact.this, MainActivity.class));
            }
        });
        final EditText message = (EditText)findViewById(R.id.message);
        Button send = (Button)findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient and cc value are written in without encoding, while the subject
                // and the typed message go through Uri.encode, so spaces and symbols in the
                // message survive the query string.
                String emailData="mailto:" + "support@quizapp.example"+
                        "?cc=" + "Bright Coins"+
                        "&subject=" + Uri.encode("Bright Coins") +
                         "&body=" + Uri.encode(message.getText().toString());
                // ACTION_SENDTO with a mailto URI is resolved by apps that handle mail, which read
                // the recipient, subject and body from that URI.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(emailData));
                startActivity(intent);
            }
        });
        // The banner is requested once, when the screen is created, and is not reloaded in this
        // code.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
