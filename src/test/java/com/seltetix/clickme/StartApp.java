package com.seltetix.clickme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a launcher does: resolves the manifest's launcher intent, starts
 * that activity and prints its screen, then lets three seconds pass and prints the screen that opens.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so this starts whichever activity
        // the manifest marks, not a fixed class.
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Three seconds is the splash delay that MainActivityTest checks; with less, no next
        // activity would be recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // If the splash started nothing this is null, and launch then throws on getComponent.
        launch(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's explicit component; an intent without one would throw
        // here.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        System.out.println("== " + activityClass.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Prints each visible view that has an id, with its text or hint. */
    private static void print(View view) {
        // Hidden views are skipped with their whole subtree, whether GONE or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups are only walked, never printed; only leaf views that have an id produce a line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID) {
            String line = view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                line += " \"" + textView.getText() + "\"" + (textView.getHint() == null ? "" : " hint \"" + textView.getHint() + "\"");
            }
            System.out.println("   " + line);
        }
    }
}
