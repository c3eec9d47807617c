/*
 * Checks the splash screen's three exits: a tap on the logo opens sign-in at once, waiting opens
 * the menu after three seconds when a username is stored, and back closes it with nothing opened.
 */
package com.seltetix.clickme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.seltetix.clickme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Writes to the same "prefs" file the app reads; commit, not apply, makes the write finish
     * before the next activity is created.
     */
    private void storeUsername(String username) {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit().putString("username", username).commit();
    }

    @Test
    public void splashOpensSignInOnTapAndMenuAfterThreeSeconds() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        splash.findViewById(R.id.logoImageView).performClick();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Advancing three seconds after the tap proves the pending menu start was cancelled, not
        // merely delayed.
        assertNull("the timer was cleared", shadowOf(splash).getNextStartedActivity());

        storeUsername("Ana");
        MainActivity waited = Robolectric.setupActivity(MainActivity.class);
        // Nothing has started at 2500 ms, and the extra 500 ms reaches the three-second mark, so
        // the delay is pinned from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(waited).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MenuActivity.class.getName(),
                shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesSplashAndOpensNothing() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        splash.onBackPressed();
        // Five seconds is past the three-second timer, so any start it would make has had time to
        // show up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
