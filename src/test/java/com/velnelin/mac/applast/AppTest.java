/*
 * Gives each Robolectric test a fresh Backend on the loopback address, which the app reaches
 * through the JVM's http.proxyHost and http.proxyPort properties, along with a fixed ANDROID_ID
 * and an emptied PrefsStore singleton. After each test it stops the servers once no ProgressDialog
 * is left. Tests check results that arrive later with waitUntil, which runs queued main-looper
 * work between polls. breakServer moves the proxy port to a local server that is either stopped or
 * answers every path with an empty JSON object, for the failure cases.
 */
package com.velnelin.mac.applast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import backend.Backend;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the backend replacement as the app's proxy, a device id, and waiting for the app's
 *  background work while the main looper runs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set as the ANDROID_ID in startBackend; tests also use it as the Backend user id and as a
     * SharedPreferences file name.
     */
    static final String DEVICE = "device-1";
    Backend backend;
    private HttpServer broken;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        // Runs before any screen is built, so the app's first request already goes to this server.
        backend.useAsProxy();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        // PrefsStore keeps its instance for the process; each test is a new install
        Field instance = PrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set ignores its first argument and null clears the field.
        instance.set(null, null);
    }

    @After
    public void stopBackend() throws Exception {
        // Waits until no ProgressDialog shows before stopping, so a request that a test left
        // running still finds its server.
        waitUntil(() -> !waiting());
        backend.stop();
        if (broken != null) {
            broken.stop(0);
        }
    }

    /** Points the app at a server that is down, or at one that answers each request with an empty object. */
    void breakServer(boolean down) throws Exception {
        stopBackend();
        broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        broken.start();
        // Only the port changes; http.proxyHost keeps the loopback address that useAsProxy set,
        // and this server listens there too.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        if (down) {
            // Stopped after its port is recorded, so requests routed there find nothing listening.
            broken.stop(0);
        }
    }

    /** Starts the main screen and waits until it shows the balance that it fetched. */
    static MainActivity openMain() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> text(main, R.id.score).length() > 0);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The showing dialog that holds the given view, or null. */
    static Dialog dialogWith(int id) {
        // getShownDialogs also lists dialogs already dismissed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Whether a task's progress dialog still shows, that is, whether the app still waits for a server. */
    static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String next(Activity activity) {
        // Polls the shadow's queue of started intents, so each call consumes one; with none left
        // it fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is tried before any idling, so one that already holds returns at once;
        // otherwise it fails after 30 s, which is at most about 3000 rounds of a 10 ms sleep plus
        // looper work.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }
}
