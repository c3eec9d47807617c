/*
 * Shows the menu full screen and sends each of its two buttons to its own activity: one starts
 * PlayActivity, the other PlayersOnlineActivity. Neither click finishes the menu, so it stays on
 * the back stack under whatever it opened.
 */
package com.seltetix.clickme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetix.clickme.R;
import com.seltetix.clickme.utils.Utils;

/**
 * Opens the local game on one phone or the lobby of players online.
 */
public class MenuActivity extends AppCompatActivity {
    private Button playButton;
    private Button playOnlineButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.fullScreen(this);
        setContentView(R.layout.activity_menu);

        // Buttons are looked up only after setContentView, because findViewById finds nothing
        // before a layout is set.
        initComponents();
    }

    private void initComponents() {
        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, PlayActivity.class));
            }
        });

        playOnlineButton = findViewById(R.id.playOnlineButton);
        playOnlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, PlayersOnlineActivity.class));
            }
        });
    }
}
