/*
 * Drives the local two-player game under Robolectric: a beep plays while an overlay covers the
 * board, then a ten-second round counts each side's taps, disables both buttons and writes the
 * winner or a draw into both chronometer texts. A replay button restarts the whole activity. Tests
 * reach the beep through the activity's mP field and wait on real time for it, because the looper
 * alone cannot end it. The menu's two buttons are checked here as well.
 */
package com.seltetix.clickme.activity;

import static com.seltetix.clickme.Helpers.idle;
import static com.seltetix.clickme.Helpers.idleFor;
import static com.seltetix.clickme.Helpers.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.seltetix.clickme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    private PlayActivity activity;

    @Before
    public void knowTheSounds() {
        // Gives every data source empty media info so the MediaPlayer shadow accepts the sounds
        // the activity loads and lets them play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /** Starts a match and waits out the three-second beep, which runs on a thread of its own. */
    private void startMatch() throws InterruptedException {
        activity = Robolectric.setupActivity(PlayActivity.class);
        idle();
        MediaPlayer beep = sound(activity, "mP");
        assertTrue(beep.isPlaying());
        // Polls at most 200 times at 50 ms, about ten seconds of real time, draining the looper on
        // each pass so work posted from the beep's thread gets to run.
        for (int i = 0; i < 200 && activity.findViewById(R.id.absoluteLayout).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.absoluteLayout).getVisibility());
        assertFalse(beep.isPlaying());
    }

    @Test
    public void menuOpensLocalAndOnlineGames() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.playButton).performClick();
        assertEquals(PlayActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.playOnlineButton).performClick();
        assertEquals(PlayersOnlineActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void matchCountsTapsAndShowsWinnerThenReplays() throws InterruptedException {
        startMatch();
        idleFor(2000);
        // Two seconds into the ten-second round, 10 − 2 leaves 8 on both players' countdowns.
        assertEquals("8", text(R.id.chronometerTextView));
        assertEquals("8", text(R.id.chronometerTextView2));
        tap(R.id.playerOneImageButton, 3);
        tap(R.id.playerTwoImageButton, 5);
        assertEquals("3", text(R.id.pointPlayerOneTextView));
        assertEquals("5", text(R.id.pointPlayerTwoTextView));
        // 2000 + 9000 ms puts the clock at 11 s after the start, past the end of the round.
        idleFor(9000);
        assertFalse(activity.findViewById(R.id.playerOneImageButton).isEnabled());
        assertFalse(activity.findViewById(R.id.playerTwoImageButton).isEnabled());
        // With 3 taps against 5, player two wins and the winner_black text appears; the next test
        // pairs winner_blue with a player-one win.
        String winner = activity.getString(R.string.winner_black) + "\n";
        assertEquals(winner, text(R.id.chronometerTextView));
        assertEquals(winner, text(R.id.chronometerTextView2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replayImageButton).getVisibility());

        activity.findViewById(R.id.replayImageButton).performClick();
        // Replay finishes this activity and starts a fresh PlayActivity instead of resetting in
        // place.
        assertTrue(activity.isFinishing());
        assertEquals(PlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void equalTapsDrawAndMoreForPlayerOneIsBlue() throws InterruptedException {
        startMatch();
        tap(R.id.playerOneImageButton, 2);
        tap(R.id.playerTwoImageButton, 2);
        idleFor(10000);
        assertEquals(activity.getString(R.string.draw) + "\n", text(R.id.chronometerTextView));

        // startMatch replaces the activity field, so this second round runs on a new PlayActivity.
        startMatch();
        tap(R.id.playerOneImageButton, 4);
        tap(R.id.playerTwoImageButton, 1);
        idleFor(10000);
        assertEquals(activity.getString(R.string.winner_blue) + "\n", text(R.id.chronometerTextView2));
    }

    @Test
    public void backStopsTheBeepAndTheRoundNeverStarts() throws InterruptedException {
        activity = Robolectric.setupActivity(PlayActivity.class);
        idle();
        MediaPlayer beep = sound(activity, "mP");
        assertTrue(beep.isPlaying());
        activity.onBackPressed();
        assertFalse(beep.isPlaying());
        assertTrue(activity.isFinishing());

        // A stopped player throws, as on a phone, if the end of the beep still pauses it.
        shadowOf(beep).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // 3500 ms of real time outlasts the three-second beep thread, so whatever it does after
        // back has already happened.
        Thread.sleep(3500);
        idle();
        // The overlay still showing means the round never began once back was pressed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.absoluteLayout).getVisibility());
    }
}
