/*
 * Checks the payout screen: its dollar balance, the request that Backend grants with the email,
 * balance and country, and the toasts for too few coins, an empty email, a refusal and a failing
 * server.
 */
package com.velnelin.mac.applast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RewardTest extends AppTest {
    /** Opens the payout screen with the coins that PrefsStore holds, once it knows the country. */
    private static Reward openReward(Intent intent) throws Exception {
        final Reward reward = Robolectric.buildActivity(Reward.class, intent).setup().get();
        // Reads the field directly, so it must already be non-null when setup returns.
        waitUntil(() -> !reward.countryCode.isEmpty());
        return reward;
    }

    private static void payOut(Reward reward, String email) {
        ((EditText) reward.findViewById(R.id.pemail)).setText(email);
        // On this screen R.id.back submits the payout form, and the tests below rely on that.
        reward.findViewById(R.id.back).performClick();
    }

    @Test
    public void twoDollarsArePaidOutWithTheCountry() throws Exception {
        backend.credit(DEVICE, 400);
        MainActivity main = openMain();
        main.findViewById(R.id.abcd).performClick();
        Reward reward = openReward(shadowOf(main).getNextStartedActivity());
        // 400 coins at 200 per dollar, the rate that Backend checks, show as 2.0$.
        assertEquals("2.0$", text(reward, R.id.balance));
        reward.findViewById(R.id.back1).performClick();
        // The R.id.back1 click must show a dialog holding R.id.free1, or this line throws.
        dialogWith(R.id.free1).findViewById(R.id.free1).performClick();
        payOut(reward, "me@mail.example");
        waitUntil(() -> backend.payouts.size() == 1);
        Map<String, String> payout = backend.payouts.get(0);
        assertEquals("me@mail.example", payout.get("email"));
        assertEquals("2.0", payout.get("balance"));
        assertEquals(reward.countryCode, payout.get("country"));
        // A granted payout zeroes the server balance, and the screen must then show 0.0$.
        assertEquals(0, backend.points(DEVICE));
        waitUntil(() -> text(reward, R.id.balance).equals("0.0$"));
        assertEquals("You Will receive Your Reward Next Monday", text(dialogWith(R.id.congrats), R.id.congrats));
        reward.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(reward));
        assertTrue(reward.isFinishing());
    }

    @Test
    public void payoutNeedsAnEmailTwoDollarsAndTheServersYes() throws Exception {
        PrefsStore coins = PrefsStore.getInstance(RuntimeEnvironment.getApplication(), DEVICE);
        // 399 coins are one short of 2 dollars, so the toast must show at once, without any wait.
        coins.putInt("coins", 399);
        payOut(openReward(null), "me@mail.example");
        assertEquals("You Don't have enough Points", ShadowToast.getTextOfLatestToast());
        coins.putInt("coins", 400);
        Reward reward = openReward(null);
        payOut(reward, "");
        assertEquals("Please Fill Email Field", ShadowToast.getTextOfLatestToast());
        // 400 coins locally but 0 on the server, so Backend refuses: 0 is below 2.0 × 200 = 400.
        payOut(reward, "me@mail.example");
        waitUntil(() -> "There was an error !".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.payouts.isEmpty());
        backend.credit(DEVICE, 400);
        payOut(reward, "me@mail.example");
        waitUntil(() -> text(reward, R.id.balance).equals("0.0$"));
        assertEquals(1, backend.payouts.size());
    }

    @Test
    public void payoutSaysErrorWhileTheServerIsDownOrAnswersNothing() throws Exception {
        PrefsStore.getInstance(RuntimeEnvironment.getApplication(), DEVICE).putInt("coins", 400);
        for (boolean down : new boolean[] {true, false}) {
            breakServer(down);
            // Built without openReward's wait for countryCode, whose lookup goes through the same
            // failing proxy.
            Reward reward = Robolectric.setupActivity(Reward.class);
            payOut(reward, "me@mail.example");
            waitUntil(() -> !waiting());
            assertEquals("There was an error !", ShadowToast.getTextOfLatestToast());
            // A failed payout must leave the shown balance at 2.0$.
            assertEquals("2.0$", text(reward, R.id.balance));
        }
    }
}
