/*
 * Checks navigation and the simple screens: which activity each main-screen row and menu button
 * starts, the mailto intent that Contact builds from the typed message, and the offer-wall pages
 * that load with the device id and JavaScript on.
 */
package com.velnelin.mac.applast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {
    /**
     * Since next consumes the started intent, each call sees only the activity that its own click
     * started.
     */
    private static void assertOpens(Activity from, int id, Class<?> screen) {
        from.findViewById(id).performClick();
        assertEquals(screen.getName(), next(from));
    }

    @Test
    public void mainScreenRowsOpenTheirScreens() throws Exception {
        MainActivity main = openMain();
        assertOpens(main, R.id.abcd, Reward.class);
        assertOpens(main, R.id.whyus, WhyUs.class);
        assertOpens(main, R.id.video, VideosType.class);
        assertOpens(main, R.id.contact, Contact.class);
        assertOpens(main, R.id.tapjoyOffer, Adwork.class);
        assertOpens(main, R.id.quiz, Quiz.class);
    }

    @Test
    public void menusOpenTheirScreensAndGoBack() {
        Quiz quiz = Robolectric.setupActivity(Quiz.class);
        assertOpens(quiz, R.id.three, Average.class);
        assertOpens(quiz, R.id.five, Medium.class);
        assertOpens(quiz, R.id.ten, High.class);
        // Each menu screen's arrow must lead back to MainActivity.
        assertOpens(quiz, R.id.arrow, MainActivity.class);
        VideosType videos = Robolectric.setupActivity(VideosType.class);
        assertOpens(videos, R.id.ten, Video.class);
        assertOpens(videos, R.id.five, Video2.class);
        assertOpens(videos, R.id.arrow, MainActivity.class);
        assertOpens(Robolectric.setupActivity(WhyUs.class), R.id.arrow, MainActivity.class);
    }

    @Test
    public void contactMailsTheTypedMessage() {
        Contact contact = Robolectric.setupActivity(Contact.class);
        ((EditText) contact.findViewById(R.id.message)).setText("Where are my coins?");
        contact.findViewById(R.id.send).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Only the tail is checked: the body must be the Uri-encoded message, so Where are my
        // coins? appears as Where%20are%20my%20coins%3F.
        assertTrue(mail.getDataString().endsWith("&body=" + Uri.encode("Where are my coins?")));
    }

    @Test
    public void offerWallsLoadWithTheDeviceId() {
        Adwork adwork = Robolectric.setupActivity(Adwork.class);
        WebView wall = adwork.findViewById(R.id.offerWall);
        // The loaded URL must end in a path segment equal to DEVICE, the ANDROID_ID set in
        // AppTest.
        assertTrue(shadowOf(wall).getLastLoadedUrl().endsWith("/" + DEVICE));
        assertTrue(wall.getSettings().getJavaScriptEnabled());
        adwork.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(adwork));
        Context app = RuntimeEnvironment.getApplication();
        // Resolves only if the manifest declares CpaLead, which this checks before building it.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, CpaLead.class), 0));
        WebView cpa = Robolectric.setupActivity(CpaLead.class).findViewById(R.id.offerCpa);
        // CpaLead takes the device id as a subid query value at the end of its URL instead.
        assertTrue(shadowOf(cpa).getLastLoadedUrl().endsWith("&subid=" + DEVICE));
        assertTrue(cpa.getSettings().getJavaScriptEnabled());
    }
}
