/*
 * Menu that opens one of the three quiz levels or goes back to MainActivity. Each entry only
 * starts the chosen screen and does not finish this one.
 */
package com.velnelin.mac.applast;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Quiz extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // The layouts ten, five and three open High, Medium and Average. Those screens award 5, 3
        // and 1 points per seven presses.
        LinearLayout ten = (LinearLayout) findViewById(R.id.ten);
        LinearLayout five = (LinearLayout) findViewById(R.id.five);
        LinearLayout three = (LinearLayout) findViewById(R.id.three);
        ImageView finish = (ImageView) findViewById(R.id.arrow);
        // Going back opens MainActivity, whose onResume fetches the balance again.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Quiz.this, MainActivity.class));
            }
        });
        // Opens High, which awards 5 points per reward.
        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Quiz.this, High.class));
            }
        });
        // Opens Medium, which awards 3 points per reward.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Quiz.this, Medium.class));
            }
        });
        // Opens Average, which awards 1 point per reward.
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Quiz.this, Average.class));
            }
        });

    }
}
