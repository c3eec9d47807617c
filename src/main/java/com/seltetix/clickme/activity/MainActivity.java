/*
 * Shows a splash screen, then opens the sign-in screen when no username is stored in the "prefs"
 * preferences, or the menu screen otherwise. This happens either three seconds after creation or
 * when the logo is tapped, whichever comes first. Both paths go through initActivity, which
 * cancels any pending delayed task before leaving, so only one target screen is opened.
 */
package com.seltetix.clickme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetix.clickme.R;
import com.seltetix.clickme.utils.Utils;

public class MainActivity extends AppCompatActivity {
    private ImageView logoImageView;
    private SharedPreferences prefs;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.fullScreen(this);
        setContentView(R.layout.activity_main);

        initComponents();
        initThread();
    }

    private void initComponents() {
        handler = new Handler();
        logoImageView = findViewById(R.id.logoImageView);
        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing username reads as the empty default, so a first launch goes to
                // sign-in.
                if (prefs.getString("username", "").isEmpty()) {
                    initActivity(SignInActivity.class);
                } else {
                    initActivity(MenuActivity.class);
                }
            }
        });

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private void initThread() {
        // The delay is in milliseconds, and the no-argument Handler runs the task on the main
        // thread that created it in onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefs.getString("username", "").isEmpty()) {
                    initActivity(SignInActivity.class);
                } else {
                    initActivity(MenuActivity.class);
                }
            }
        }, 3000);
    }

    private void initActivity(Class<?> activityClass) {
        // A null token removes every pending callback, so a tap before the three seconds are up
        // keeps the delayed task from opening a second screen.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(MainActivity.this, activityClass));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back also cancels the delayed task, which would otherwise open a screen after
        // this one has closed.
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
