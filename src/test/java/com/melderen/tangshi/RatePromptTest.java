/*
 * Tests the rate prompt, InviteAppraiseActivity. Each main-screen launch changes a counter stored
 * under "usecount" in the "rate" shared preferences, and the fourth launch opens the prompt. The
 * other tests open the prompt directly and click its like, not-like or ignore button, or press
 * back. Each then checks the started intent, the latest toast, whether the prompt is finishing,
 * and the counter value the prompt leaves behind.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The rate prompt. */
public class RatePromptTest extends AppTestBase {

    private int useCount() {
        // Reads the counter with a default of 0, so a key that was never written reads as zero.
        return app.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("usecount", 0);
    }

    private InviteAppraiseActivity openPrompt() {
        InviteAppraiseActivity prompt = open(InviteAppraiseActivity.class, new Intent(app, InviteAppraiseActivity.class));
        // Runs pending main-looper tasks, so work the prompt posts while it is created has
        // finished before the test clicks anything.
        idle();
        return prompt;
    }

    @Test
    public void fourthLaunchOpensThePromptOnce() throws Exception {
        // Of five launches, only the fourth may start an activity, so the prompt is shown exactly
        // once.
        for (int launch = 1; launch <= 5; launch++) {
            Intent next = shadowOf(startMain().get()).getNextStartedActivity();
            if (launch == 4) {
                assertEquals(InviteAppraiseActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull("launch " + launch, next);
            }
        }
        // After five launches the stored count is 6, so opening the prompt on launch four did not
        // reset it.
        assertEquals(6, useCount());
    }

    @Test
    public void likeOpensMarketLinkWithoutReviewInfoOrToastWithoutMarket() throws Exception {
        InviteAppraiseActivity prompt = openPrompt();
        prompt.findViewById(R.id.likeButton).performClick();
        Intent market = shadowOf(prompt).getNextStartedActivity();
        // With no review info yet, like falls back to a market: link for the app id and finishes
        // the prompt.
        assertEquals(Uri.parse("market://details?id=com.melderen.tangshicn"), market.getData());
        assertTrue(prompt.isFinishing());

        // With checkActivities(true), Robolectric throws for activities no installed app resolves,
        // so the market link fails and the prompt must show the no-market toast instead.
        shadowOf(app).checkActivities(true);
        InviteAppraiseActivity noMarket = openPrompt();
        noMarket.findViewById(R.id.likeButton).performClick();
        assertNull(shadowOf(noMarket).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeUsesInAppReviewOnceItsInfoHasArrived() throws Exception {
        InviteAppraiseActivity prompt = openPrompt();
        // Sets the private reviewInfo field by reflection, as if the review info request had
        // already completed.
        Field info = InviteAppraiseActivity.class.getDeclaredField("reviewInfo");
        info.setAccessible(true);
        info.set(prompt, new ReviewInfo());
        prompt.findViewById(R.id.likeButton).performClick();
        // With review info present, like starts no activity but still finishes.
        assertNull(shadowOf(prompt).getNextStartedActivity());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void notLikeOpensMailChooserAndIgnoreOrBackAsksLater() throws Exception {
        InviteAppraiseActivity prompt = openPrompt();
        prompt.findViewById(R.id.notLikeButton).performClick();
        Intent chooser = shadowOf(prompt).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT, and the message/rfc822 type offers
        // only mail apps.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@mailbox.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Not-like resets the counter to 0.
        assertEquals(0, useCount());

        InviteAppraiseActivity ignored = openPrompt();
        ignored.findViewById(R.id.ignoreButton).performClick();
        assertTrue(ignored.isFinishing());
        // Ignore stores -10 rather than the 0 that not-like stores.
        assertEquals(-10, useCount());

        // Seeds the counter with 3 so that the -10 checked after back must come from back, not
        // from the earlier ignore.
        app.getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putInt("usecount", 3).commit();
        InviteAppraiseActivity backed = openPrompt();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals(-10, useCount());
    }
}
