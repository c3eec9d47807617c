/*
 * Tests sign-up through the form: a valid entry stores the player under players/<id>, saves id,
 * username and email in prefs without the password, and opens the menu. A repeated email or bad
 * input shows its own dialog and adds no player. playerCount compares the size of the players node
 * before and after.
 */
package com.seltetix.clickme.activity;

import static com.seltetix.clickme.Helpers.idle;
import static com.seltetix.clickme.Helpers.latestDialogMessage;
import static com.seltetix.clickme.Helpers.prefs;
import static com.seltetix.clickme.Helpers.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.seltetix.clickme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Each call uses a fresh activity, fills all three fields and taps the button, then drains the
     * looper so database work and any dialog have happened.
     */
    private SignInActivity signUp(String username, String email, String password) {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.signInButton).performClick();
        idle();
        return activity;
    }

    private static int playerCount() {
        Object players = read("players");
        // An absent players node reads as null and counts as zero.
        return players == null ? 0 : ((Map<?, ?>) players).size();
    }

    @Test
    public void signUpStoresPlayerAndPrefsAndOpensMenu() {
        SignInActivity activity = signUp("Ana", "ana@example.com", "secret1");

        // The player's key is not chosen by the test; it is read back from prefs and used to find
        // the stored record.
        String id = prefs().getString("id", "");
        Map<?, ?> player = (Map<?, ?>) read("players/" + id);
        assertEquals("Ana", player.get("username"));
        assertEquals("ana@example.com", player.get("email"));
        assertEquals("Ana", prefs().getString("username", ""));
        assertEquals("ana@example.com", prefs().getString("email", ""));
        assertFalse("the password is not kept on the phone", prefs().contains("password"));
        assertEquals(MenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        int players = playerCount();
        // Same email a second time: the error dialog appears, the player count stays the same and
        // the menu does not open.
        SignInActivity again = signUp("Ana", "ana@example.com", "secret1");
        assertEquals(again.getString(R.string.activity_signin_error_message_repeat_email), latestDialogMessage());
        assertEquals(players, playerCount());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void invalidInputShowsItsDialogAndCreatesNothing() {
        int players = playerCount();
        // An empty email gets the generic dialog, the five-character password fails the length
        // check, and "ana@" fails the email form check.
        SignInActivity activity = signUp("Bia", "", "secret1");
        assertEquals(activity.getString(R.string.activity_signin_dialog_message), latestDialogMessage());
        signUp("Bia", "bia@example.com", "12345");
        assertEquals(activity.getString(R.string.activity_signin_error_message_password_length),
                latestDialogMessage());
        signUp("Bia", "ana@", "secret1");
        assertEquals(activity.getString(R.string.activity_signin_error_message_email_invalid_form),
                latestDialogMessage());
        assertEquals(players, playerCount());
        // Only the first activity is checked for a started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
