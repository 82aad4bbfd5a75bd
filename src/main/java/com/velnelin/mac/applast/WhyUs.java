/*
 * Static information screen whose arrow opens MainActivity and leaves this screen on the back
 * stack.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class WhyUs extends android.support.v7.app.AppCompatActivity {
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_us);
    ImageView back=(ImageView)findViewById(R.id.arrow);
    back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mainIntent = new Intent(WhyUs.this, MainActivity.class);
            startActivity(mainIntent);
        }
    });
    }
}
