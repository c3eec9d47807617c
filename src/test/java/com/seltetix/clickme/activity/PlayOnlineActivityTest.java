/*
 * Tests the online match from Ana's phone, playing Bia's phone by writing straight into the
 * database under games/<idGame>/bia. Each match opens with the extras the lobby sends and takes a
 * new game id from a counter, so matches never share nodes. The checks trace the protocol: Ana's
 * node starts with clicks "0" and both flags "false", taps are published as strings, the result
 * waits until both isFinished flags are "true" and then stays fixed, a rematch starts only when
 * both isReplayed flags are "true", and back marks the player finished and unlocked.
 */
package com.seltetix.clickme.activity;

import static com.seltetix.clickme.Helpers.database;
import static com.seltetix.clickme.Helpers.idle;
import static com.seltetix.clickme.Helpers.idleFor;
import static com.seltetix.clickme.Helpers.prefs;
import static com.seltetix.clickme.Helpers.read;
import static com.seltetix.clickme.Helpers.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seltetix.clickme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayOnlineActivityTest {

    /**
     * Static and pre-incremented, so each openNewMatch call gets a suffix not used before, even
     * twice within one test.
     */
    private static int games;

    private String idGame;
    private ActivityController<PlayOnlineActivity> controller;
    private PlayOnlineActivity match;

    @Before
    public void signedUpAsAna() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The match reads Ana's id and username from these prefs; the result line names the stored
        // username.
        prefs().edit().putString("id", "ana").putString("username", "Ana").commit();
    }

    /** Opens the match as the lobby does. */
    private void open(Intent intent) {
        controller = Robolectric.buildActivity(PlayOnlineActivity.class, intent).setup();
        match = controller.get();
        idle();
    }

    private void openNewMatch() {
        idGame = "game" + ++games;
        open(new Intent(RuntimeEnvironment.getApplication(), PlayOnlineActivity.class)
                .putExtra("id", "ana").putExtra("idGame", idGame)
                .putExtra("idRival", "bia").putExtra("usernameRival", "Bia"));
    }

    private Map<?, ?> node(String id) {
        // Values come back as the database holds them; the activity writes counts and flags as
        // strings, hence the string comparisons.
        return (Map<?, ?>) read("games/" + idGame + "/" + id);
    }

    private String text(int id) {
        return ((TextView) match.findViewById(id)).getText().toString();
    }

    /** Taps during the ten seconds; then Bia's phone, with its own taps, finishes too. */
    private void play(int taps, String rivalClicks) {
        // The first 3000 ms cover the beep, during which tapping is disabled.
        idleFor(3000);
        for (int i = 0; i < taps; i++) {
            match.findViewById(R.id.playerOneImageButton).performClick();
        }
        // Bia's clicks are written as a string, matching how Ana's own are stored.
        database("games/" + idGame + "/bia/clicks").setValue(rivalClicks);
        // Ten more seconds end Ana's round, so only Bia's finish flag is left before the result
        // appears.
        idleFor(10000);
        database("games/" + idGame + "/bia/isFinished").setValue("true");
        idle();
    }

    @Test
    public void matchPublishesTapsAndShowsTheWinnerOnce() {
        openNewMatch();
        assertEquals("0", node("ana").get("clicks"));
        assertEquals("false", node("ana").get("isFinished"));
        assertEquals("false", node("ana").get("isReplayed"));
        assertTrue(sound(match, "mP").isPlaying());
        assertFalse(match.findViewById(R.id.playerOneImageButton).isEnabled());

        idleFor(3000);
        assertFalse(sound(match, "mP").isPlaying());
        assertEquals(View.GONE, match.findViewById(R.id.absoluteLayout).getVisibility());
        assertTrue(match.findViewById(R.id.playerOneImageButton).isEnabled());
        for (int i = 0; i < 4; i++) {
            match.findViewById(R.id.playerOneImageButton).performClick();
        }
        assertEquals("4", text(R.id.pointPlayerOneTextView));
        assertEquals("4", node("ana").get("clicks"));
        // Writing Bia's whole node at once, as her phone would, updates the rival score on Ana's
        // screen.
        database("games/" + idGame + "/bia").setValue(Map.of("clicks", "2", "isFinished", "false"));
        idle();
        assertEquals("2", text(R.id.pointPlayerTwoTextView));

        idleFor(10000);
        assertEquals("true", node("ana").get("isFinished"));
        assertFalse(match.findViewById(R.id.playerOneImageButton).isEnabled());
        // Ana's round is over yet no result is shown, because Bia's isFinished is still "false".
        assertFalse(text(R.id.chronometerTextView).startsWith(match.getString(R.string.winner)));
        database("games/" + idGame + "/bia/isFinished").setValue("true");
        idle();
        // 4 clicks against 2 name Ana; the celebration shows for her win, while the next test
        // shows it hidden when Bia wins.
        String result = match.getString(R.string.winner) + " Ana\n";
        assertEquals(result, text(R.id.chronometerTextView));
        assertEquals(View.VISIBLE, match.findViewById(R.id.celebrationLottieAnimationView).getVisibility());
        assertEquals(View.VISIBLE, match.findViewById(R.id.replayImageButton).getVisibility());

        // A late write from Bia after both finished must leave the shown result unchanged.
        database("games/" + idGame + "/bia/clicks").setValue("9");
        idle();
        assertEquals(result, text(R.id.chronometerTextView));
    }

    @Test
    public void rivalAheadNamesTheRivalAndEqualClicksDraw() {
        openNewMatch();
        // 1 against 3 names Bia without the celebration; 3 against 3 below gives the draw text.
        play(1, "3");
        assertEquals(match.getString(R.string.winner) + " Bia\n", text(R.id.chronometerTextView));
        assertEquals(View.GONE, match.findViewById(R.id.celebrationLottieAnimationView).getVisibility());

        openNewMatch();
        play(3, "3");
        assertEquals(match.getString(R.string.draw) + "\n", text(R.id.chronometerTextView));
    }

    @Test
    public void replayRestartsOnlyWhenBothPressIt() {
        openNewMatch();
        play(2, "1");
        match.findViewById(R.id.replayImageButton).performClick();
        idle();
        assertEquals("true", node("ana").get("isReplayed"));
        // Ana's press alone only publishes her isReplayed flag; the activity keeps running until
        // Bia's flag follows.
        assertFalse("waits for the rival", match.isFinishing());
        database("games/" + idGame + "/bia/isReplayed").setValue("true");
        idle();
        assertTrue(match.isFinishing());
        // The next match is opened from the intent the finished one started, and Ana's node is
        // back at clicks "0" with both flags "false".
        open(shadowOf(match).getNextStartedActivity());
        assertEquals("0", node("ana").get("clicks"));
        assertEquals("false", node("ana").get("isFinished"));
        assertEquals("false", node("ana").get("isReplayed"));

        openNewMatch();
        play(2, "1");
        // Reversed order: Bia first, then Ana; the press that completes the pair finishes the
        // activity at once, with no idle in between.
        database("games/" + idGame + "/bia/isReplayed").setValue("true");
        idle();
        assertFalse(match.isFinishing());
        match.findViewById(R.id.replayImageButton).performClick();
        assertTrue(match.isFinishing());
        assertEquals(PlayOnlineActivity.class.getName(),
                shadowOf(match).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAndUnlocksThePlayer() {
        // Ana starts locked into the game, as the lobby would leave her.
        database("players/ana/locked").setValue("true");
        openNewMatch();
        database("players/ana/idGame").setValue(idGame);
        match.onBackPressed();
        idle();
        assertEquals("true", node("ana").get("isFinished"));
        // Back writes locked as the string "false" and sets idGame to an empty string rather than
        // removing either.
        assertEquals("false", read("players/ana/locked"));
        assertEquals("", read("players/ana/idGame"));
        assertFalse(sound(match, "mP").isPlaying());
        assertTrue(match.isFinishing());
        assertNull(shadowOf(match).getNextStartedActivity());

        // Leaving while waiting for a rematch: the rival's later replay opens nothing.
        openNewMatch();
        play(2, "1");
        match.findViewById(R.id.replayImageButton).performClick();
        match.onBackPressed();
        // The activity is torn down before Bia's flag arrives; the null check below shows nothing
        // reacts to it any more.
        controller.pause().stop().destroy();
        database("games/" + idGame + "/bia/isReplayed").setValue("true");
        idle();
        assertNull(shadowOf(match).getNextStartedActivity());
    }
}
