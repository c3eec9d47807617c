/*
 * Tests the lobby from Ana's side, with other phones played by writes to rooms/<id> and
 * players/<id>. While the lobby is resumed Ana has a room of her own and sees the others' rooms
 * listed. Tapping a row writes Ana into that room as rival and shows a waiting dialog, cleared
 * after seven seconds unless both players get locked into one game. An invitation written into
 * Ana's own room rings and asks Yes or No: Yes locks both players with a shared game id and opens
 * the match, No clears the rival.
 */
package com.seltetix.clickme.activity;

import static com.seltetix.clickme.Helpers.database;
import static com.seltetix.clickme.Helpers.idle;
import static com.seltetix.clickme.Helpers.idleFor;
import static com.seltetix.clickme.Helpers.latestDialogMessage;
import static com.seltetix.clickme.Helpers.prefs;
import static com.seltetix.clickme.Helpers.read;
import static com.seltetix.clickme.Helpers.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltetix.clickme.R;
import com.seltetix.clickme.model.Room;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayersOnlineActivityTest {

    private ActivityController<PlayersOnlineActivity> controller;
    private PlayersOnlineActivity lobby;

    @Before
    public void signedUpAsAna() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Rooms are emptied before each test, so the list holds only the rooms that test writes.
        database("rooms").removeValue();
        prefs().edit().putString("id", "ana").putString("username", "Ana").commit();
    }

    private void openLobby() {
        // The controller is kept so tests can pause, resume and destroy the lobby.
        controller = Robolectric.buildActivity(PlayersOnlineActivity.class).setup();
        lobby = controller.get();
        idle();
    }

    private ListView list() {
        return lobby.findViewById(R.id.playersListview);
    }

    private String row(int position) {
        // Rows are built straight from the adapter, so their text can be read without laying out
        // the ListView.
        View row = list().getAdapter().getView(position, null, list());
        return ((TextView) row.findViewById(R.id.activity_players_online_title_textView)).getText().toString();
    }

    private Map<?, ?> room(String id) {
        return (Map<?, ?>) read("rooms/" + id);
    }

    /** The match the lobby opened, against Bia. */
    private void assertMatchAgainstBia(Object idGame) {
        // Reads only the next started intent, so it checks one opened match per call.
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(PlayOnlineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ana", intent.getStringExtra("id"));
        assertEquals(idGame, intent.getStringExtra("idGame"));
        assertEquals("bia", intent.getStringExtra("idRival"));
        assertEquals("Bia", intent.getStringExtra("usernameRival"));
    }

    @Test
    public void lobbyListsOtherRoomsWhileOpen() {
        openLobby();
        // Ana's own room exists yet the list has no rows, so a player's own room is left out of
        // it.
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.playersEmptyTextView).getVisibility());

        database("rooms/bia").setValue(new Room("bia", "Bia", "", ""));
        database("rooms/caio").setValue(new Room("caio", "Caio", "", ""));
        idle();
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Bia", row(0));
        assertEquals("Caio", row(1));
        assertEquals(View.GONE, lobby.findViewById(R.id.playersEmptyTextView).getVisibility());
        assertEquals("Ana", room("ana").get("username"));

        // Pausing removes Ana's room and resuming writes it back, so she is listed only while the
        // lobby is in front.
        controller.pause();
        assertNull(room("ana"));
        controller.resume();
        assertEquals("Ana", room("ana").get("username"));
        lobby.onBackPressed();
        controller.pause().stop().destroy();
        assertNull(room("ana"));
    }

    @Test
    public void unansweredInviteIsClearedAfterSevenSeconds() {
        database("rooms/bia").setValue(new Room("bia", "Bia", "", ""));
        openLobby();
        // Tapping the first row invites Bia by writing Ana's id and name into Bia's room.
        shadowOf(list()).performItemClick(0);
        idle();
        assertEquals("ana", room("bia").get("idRival"));
        assertEquals("Ana", room("bia").get("usernameRival"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After 7000 ms with no answer, Bia's rival fields are reset to empty strings, the dialog
        // closes and the wait-message toast appears.
        idleFor(7000);
        assertEquals("", room("bia").get("idRival"));
        assertEquals("", room("bia").get("usernameRival"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(lobby.getString(R.string.activity_players_online_toast_wait_message),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedInviteOpensTheMatchAgainstTheInvitedPlayer() {
        database("rooms/bia").setValue(new Room("bia", "Bia", "", ""));
        openLobby();
        shadowOf(list()).performItemClick(0);
        idle();

        // Bia's phone answers Yes.
        database("players/bia/locked").setValue("true");
        database("players/bia/idGame").setValue("game1");
        // With both players locked into one game the lobby treats the invite as accepted, and the
        // match it opens carries the idGame written here.
        database("players/ana/locked").setValue("true");
        database("players/ana/idGame").setValue("game1");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertMatchAgainstBia("game1");
        // After acceptance the seven-second timeout does nothing: Bia's room keeps Ana as rival
        // and no toast appears.
        idleFor(7000);
        assertEquals("ana", room("bia").get("idRival"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitationAnsweredYesLocksBothPlayersWithOneGame() {
        openLobby();
        // A room of Ana's that names a rival is an invitation from that rival.
        database("rooms/ana").setValue(new Room("ana", "Ana", "bia", "Bia"));
        idle();
        // The dialog text is the string template with xxx replaced by the rival's name.
        assertEquals(lobby.getString(R.string.activity_players_online_dialog_message).replace("xxx", "Bia"),
                latestDialogMessage());
        assertTrue(sound(lobby, "mediaPlayer").isPlaying());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes stops the ringtone, closes the dialog and writes both player nodes.
        idle();
        assertFalse(sound(lobby, "mediaPlayer").isPlaying());
        assertNull(latestDialogMessage());
        Map<?, ?> ana = (Map<?, ?>) read("players/ana");
        Map<?, ?> bia = (Map<?, ?>) read("players/bia");
        assertEquals("true", ana.get("locked"));
        assertEquals("true", bia.get("locked"));
        assertNotNull(ana.get("idGame"));
        // Both players get the same non-null game id, and the opened match carries it too.
        assertEquals(ana.get("idGame"), bia.get("idGame"));
        assertMatchAgainstBia(ana.get("idGame"));
    }

    @Test
    public void invitationAnsweredNoResetsTheRoom() {
        openLobby();
        database("rooms/ana").setValue(new Room("ana", "Ana", "bia", "Bia"));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(sound(lobby, "mediaPlayer").isPlaying());
        assertNull(latestDialogMessage());
        // No clears only the rival; Ana's room stays with her username and nothing opens.
        assertEquals("", room("ana").get("idRival"));
        assertEquals("Ana", room("ana").get("username"));
        assertNull(shadowOf(lobby).getNextStartedActivity());
    }
}
