/*
 * Finds the launcher activity through the package manager rather than naming it, builds it with
 * that intent and waits until the score shows. It then walks the content views and prints the
 * visible non-empty texts joined by |, followed by the welcome dialog's texts if one shows.
 */
package com.velnelin.mac.applast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The README's start command, not one of the tests: starts the backend replacement, opens the app through
 *  the manifest's launcher intent under Robolectric and prints what its main screen shows. */
public class StartApp extends AppTest {
    private static void collect(View view, List<String> texts) {
        // A TextView subclass such as Button counts as text and is not searched further; hidden or
        // empty ones are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // launch is null when the manifest has no launcher, which ends here with a
        // NullPointerException; a class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity main = Robolectric.buildActivity(start, launch).setup().get();
        waitUntil(() -> text(main, R.id.score).length() > 0);
        List<String> screen = new ArrayList<>();
        collect(main.findViewById(android.R.id.content), screen);
        System.out.println("Main screen (" + start.getSimpleName() + "): " + String.join(" | ", screen));
        Dialog welcome = dialogWith(R.id.free);
        if (welcome != null) {
            List<String> dialog = new ArrayList<>();
            // A dialog has its own window, so its decor view is walked instead of the activity's
            // content.
            collect(welcome.getWindow().getDecorView(), dialog);
            System.out.println("Dialog: " + String.join(" | ", dialog));
        }
    }
}
