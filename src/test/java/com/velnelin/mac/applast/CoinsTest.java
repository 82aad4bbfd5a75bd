/*
 * Checks the app's coin handling against the in-memory Backend. The tests cover where the main
 * screen's balance is kept, the one-time fifty-coin welcome credit and sending coins from the old
 * preferences file to the server once. They also check that local values survive while the server
 * fails, and the credits paid by the three quiz levels and the two video screens. Each test starts
 * from a zero server balance.
 */
package com.velnelin.mac.applast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;

import backend.Backend;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CoinsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainScreenShowsAndKeepsTheServersBalance() throws Exception {
        backend.credit(DEVICE, 120);
        assertEquals("120", text(openMain(), R.id.score));
        assertEquals(120, PrefsStore.getInstance(app, DEVICE).getInt("coins", 0));
        // The file named DEVICE must hold neither a coins key nor a string value 120, so the
        // balance is not kept there in readable form.
        SharedPreferences stored = app.getSharedPreferences(DEVICE, 0);
        assertFalse(stored.contains("coins"));
        assertFalse(stored.getAll().containsValue("120"));
    }

    @Test
    public void firstStartCreditsFiftyOnce() throws Exception {
        MainActivity main = openMain();
        // Found by its R.id.free button; if no such dialog shows, the click below throws a
        // NullPointerException.
        Dialog welcome = dialogWith(R.id.free);
        welcome.findViewById(R.id.free).performClick();
        assertFalse(welcome.isShowing());
        waitUntil(() -> text(main, R.id.score).equals("50"));
        assertEquals(50, backend.points(DEVICE));
        // A second openMain must read the credited 50 back and not offer the welcome dialog again.
        assertEquals("50", text(openMain(), R.id.score));
        assertNull(dialogWith(R.id.free));
    }

    @Test
    public void oldCoinsAreSentOnceAndRemoved() throws Exception {
        SharedPreferences old = app.getSharedPreferences(DEVICE, 0);
        // 30 coins under a key equal to the device id, in the file of the same name; openMain must
        // upload them and remove the key.
        old.edit().putInt(DEVICE, 30).commit();
        openMain();
        assertFalse(old.contains(DEVICE));
        assertNull(dialogWith(R.id.free));
        waitUntil(() -> backend.points(DEVICE) == 30);
        assertTrue(PrefsStore.getInstance(app, DEVICE).getBoolean("UpdateDone", false));
        // With UpdateDone set, the same old key written again must stay in place and not be sent.
        old.edit().putInt(DEVICE, 30).commit();
        openMain();
        assertTrue(old.contains(DEVICE));
    }

    @Test
    public void noCoinsAreLostWhileTheServerIsDownOrAnswersNothing() throws Exception {
        SharedPreferences old = app.getSharedPreferences(DEVICE, 0);
        PrefsStore store = PrefsStore.getInstance(app, DEVICE);
        store.putInt("coins", 120);
        // One round with the server down, one with it answering {} to everything.
        for (boolean down : new boolean[] {true, false}) {
            breakServer(down);
            MainActivity main = openMain();
            // This click must credit nothing while the server fails, which firsTime still reading
            // true checks below.
            dialogWith(R.id.free).findViewById(R.id.free).performClick();
            // Written after the first screen opened, so only the second openMain meets the old
            // coins, again with the server failing.
            old.edit().putInt(DEVICE, 30).commit();
            assertEquals("120", text(openMain(), R.id.score));
            assertFalse(waiting());
            assertEquals("120", text(main, R.id.score));
            assertTrue(store.getBoolean("firsTime", true));
            assertEquals(30, old.getInt(DEVICE, 0));
            assertFalse(store.getBoolean("UpdateDone", false));
            old.edit().remove(DEVICE).commit();
        }
        // Restores a working server; the welcome credit still works because the failed rounds left
        // firsTime true.
        backend = new Backend();
        backend.useAsProxy();
        MainActivity main = openMain();
        dialogWith(R.id.free).findViewById(R.id.free).performClick();
        waitUntil(() -> text(main, R.id.score).equals("50"));
    }

    @Test
    public void quizzesMoveOnAndCreditEverySeventhAnswer() throws Exception {
        Class<?>[] quizzes = {Average.class, Medium.class, High.class};
        // Credit per seventh answer for Average, Medium and High; total adds up across them
        // because one Backend serves all three, so expected goes 1, 4, 9.
        int[] credits = {1, 3, 5};
        int total = 0;
        for (int q = 0; q < quizzes.length; q++) {
            Activity quiz = Robolectric.setupActivity(quizzes[q].asSubclass(Activity.class));
            for (int answer = 1; answer <= 7; answer++) {
                String question = text(quiz, R.id.question);
                // Every R.id.inter click must show a new question, and only the seventh opens the
                // congrats dialog.
                quiz.findViewById(R.id.inter).performClick();
                assertNotEquals(question, text(quiz, R.id.question));
                assertEquals(answer == 7, dialogWith(R.id.congrats) != null);
                // Runs work posted to the main looper between answers, such as the InterstitialAd
                // load callbacks.
                idle();
            }
            total += credits[q];
            final int expected = total;
            waitUntil(() -> backend.points(DEVICE) == expected);
            Dialog reward = dialogWith(R.id.congrats);
            assertEquals("+" + credits[q], text(reward, R.id.congrats));
            reward.findViewById(R.id.free).performClick();
            assertEquals(Quiz.class.getName(), next(quiz));
            Field ad = quizzes[q].getDeclaredField("interstitialAd");
            ad.setAccessible(true);
            ((InterstitialAd) ad.get(quiz)).setAdUnitId(null);
            // The unit id was cleared just above, so later loads fail, and this click must lead to
            // the toast below.
            quiz.findViewById(R.id.inter).performClick();
            waitUntil(() -> "No Quiz available now".equals(ShadowToast.getTextOfLatestToast()));
            quiz.findViewById(R.id.arrow).performClick();
            assertEquals(Quiz.class.getName(), next(quiz));
        }
    }

    @Test
    public void videosCreditTheirRewards() throws Exception {
        Video video = Robolectric.setupActivity(Video.class);
        assertEquals("Go!", text(video, R.id.loaded));
        video.findViewById(R.id.show).performClick();
        Dialog reward = dialogWith(R.id.congrats);
        // The dialog must already show when the click returns, while the server's credit is
        // polled.
        assertEquals("+" + RewardedVideoAd.rewardAmount, text(reward, R.id.congrats));
        waitUntil(() -> backend.points(DEVICE) == RewardedVideoAd.rewardAmount);
        reward.findViewById(R.id.free).performClick();
        assertFalse(reward.isShowing());
        Video2 video2 = Robolectric.setupActivity(Video2.class);
        assertEquals("Go!", text(video2, R.id.loaded));
        video2.findViewById(R.id.show).performClick();
        // Video2 must pay 1 whatever rewardAmount says, so the server total becomes 10 + 1 = 11.
        assertEquals("+1", text(dialogWith(R.id.congrats), R.id.congrats));
        waitUntil(() -> backend.points(DEVICE) == RewardedVideoAd.rewardAmount + 1);
        for (Activity screen : new Activity[] {video, video2}) {
            screen.findViewById(R.id.back).performClick();
            assertEquals(MainActivity.class.getName(), next(screen));
            screen.findViewById(R.id.arrow).performClick();
            assertEquals(VideosType.class.getName(), next(screen));
            screen.onBackPressed();
            assertEquals(VideosType.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
        }
    }
}
