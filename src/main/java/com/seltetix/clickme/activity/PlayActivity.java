/*
 * Runs a two-player tap race. A looping beep plays for about three seconds, timed by a background
 * thread; then a ten-second countdown starts, and each player's button adds to that player's
 * Player count. The background thread only sleeps, and it hands every MediaPlayer call and the
 * start of the round to the UI thread through runOnUiThread. When the countdown ends, both buttons
 * are disabled, the result text replaces the countdown, and the replay button restarts the screen
 * with new Player objects. Back and destroy interrupt the thread, so a thread still sleeping skips
 * starting the round.
 */
package com.seltetix.clickme.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetix.clickme.R;
import com.seltetix.clickme.model.Player;
import com.seltetix.clickme.utils.Utils;

public class PlayActivity extends AppCompatActivity {
    private ImageButton playerOneImageButton;
    private ImageButton playerTwoImageButton;
    private ImageButton replayImageButton;
    private TextView chronometerTextView;
    private TextView chronometerTextView2;
    private TextView pointPlayerOneTextView;
    private TextView pointPlayerTwoTextView;
    private Animation animation;
    private AbsoluteLayout absoluteLayout;

    private Player playerOne;
    private Player playerTwo;

    private Thread thread;

    private MediaPlayer mP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.fullScreen(this);
        setContentView(R.layout.activity_play);

        initComponents();
    }

    private void initComponents() {
        absoluteLayout = findViewById(R.id.absoluteLayout);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_out);
        chronometerTextView = findViewById(R.id.chronometerTextView);
        chronometerTextView2 = findViewById(R.id.chronometerTextView2);
        pointPlayerOneTextView = findViewById(R.id.pointPlayerOneTextView);
        pointPlayerTwoTextView = findViewById(R.id.pointPlayerTwoTextView);
        playerOneImageButton = findViewById(R.id.playerOneImageButton);
        playerTwoImageButton = findViewById(R.id.playerTwoImageButton);
        replayImageButton = findViewById(R.id.replayImageButton);
        playerOne = new Player();
        playerTwo = new Player();

        playerOneImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap increments the count and shows the new total at once, then replays the
                // shared zoom animation on this player's score.
                playerOne.setOneClick();
                pointPlayerOneTextView.setText(Integer.toString(playerOne.getClicks()));
                pointPlayerOneTextView.startAnimation(animation);
            }
        });

        playerTwoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerTwo.setOneClick();
                pointPlayerTwoTextView.setText(Integer.toString(playerTwo.getClicks()));
                pointPlayerTwoTextView.startAnimation(animation);
            }
        });

        replayImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarting with this screen's own intent builds a fresh instance, so both counts
                // return to zero and the beep phase runs again.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        // The same player instance is started here, stopped in onBackPressed and released in onDestroy.
        mP = MediaPlayer.create(this, R.raw.beep);

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mP.setLooping(true);
                            mP.start();
                        }
                    });
                    // Three one-second sleeps give the three seconds of beeping. An interrupt
                    // during any of them throws, which skips the second UI task, so the round
                    // never starts.
                    Thread.sleep(1000);
                    Thread.sleep(1000);
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Calling initGame in the same UI task that stops the beep makes the
                            // countdown begin as the beep ends.
                            mP.pause();
                            mP.stop();
                            initGame();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    protected void initGame() {
        // This layout stays visible during the beep and is hidden once the round begins.
        absoluteLayout.setVisibility(View.GONE);

        // The timer runs ten seconds in total with a tick about every second, and its callbacks
        // run on the UI thread that started it.
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time: for example, 4,500 ms shows 4. Both
                // text views always show the same value.
                chronometerTextView.setText("" + millisUntilFinished / 1000);
                chronometerTextView2.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Disabling the buttons first keeps late taps from changing the counts after the
                // result is chosen.
                playerOneImageButton.setEnabled(false);
                playerTwoImageButton.setEnabled(false);
                String msg;
                // A higher count for player one gives the blue win text, equal counts (including
                // zero to zero) give a draw, and anything else gives the black win text.
                if (playerOne.getClicks() > playerTwo.getClicks()) {
                    msg = getString(R.string.winner_blue);
                } else if (playerOne.getClicks() == playerTwo.getClicks()) {
                    msg = getString(R.string.draw);
                } else {
                    msg = getString(R.string.winner_black);
                }
                chronometerTextView.setText(msg + "\n");
                chronometerTextView2.setText(msg + "\n");
                // The replay button appears only here, once a result is shown.
                replayImageButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Ends the beep thread, so that it neither pauses the stopped player nor starts the round.
        thread.interrupt();
        try {
            // Once the round has begun the player is already stopped, and pause may then throw;
            // the catch still lets finish run.
            mP.pause();
            mP.stop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The beep thread is ended first, as it would pause the released player.
        thread.interrupt();
        // Release frees the player's native resources; the player must not be used after this
        // call.
        mP.release();
    }
}
