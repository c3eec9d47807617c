/*
 * Gives the Robolectric tests their shared tools: the app's private "prefs" file, Firebase
 * references, and control of the main looper that runs posted work and timers. read hangs a
 * listener on a path, drains the looper so the callback runs, then detaches it. sound reaches a
 * private MediaPlayer field by reflection, and latestDialogMessage reads the last dialog's text.
 */
package com.seltetix.clickme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the tests share: the stored prefs, the database as the other phone sees it, and time. */
public class Helpers {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static DatabaseReference database(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** The value at the path, as a listener there hears it. */
    public static Object read(String path) {
        // A one-element array lets the anonymous listener hand its result back to the enclosing
        // method.
        final Object[] value = new Object[1];
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        database(path).addValueEventListener(listener);
        // Draining the looper is what delivers onDataChange; if nothing is delivered, or
        // onCancelled fires instead, value[0] stays null, the same as an empty path.
        idle();
        // Detached before returning so later writes stop updating this call's array.
        database(path).removeEventListener(listener);
        return value[0];
    }

    /** The sound an activity keeps in the named field. */
    public static MediaPlayer sound(Activity activity, String field) {
        try {
            Field declared = activity.getClass().getDeclaredField(field);
            declared.setAccessible(true);
            return (MediaPlayer) declared.get(activity);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test outright instead of surfacing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was ever shown and when the latest one was dismissed, so tests
        // can assert that a dialog closed.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
