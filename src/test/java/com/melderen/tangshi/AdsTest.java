/*
 * Checks both ad paths end to end under Robolectric. The first is the banner each screen adds to
 * ad_view_container and hides once pro is set. The second is the app-open ad, which loads on the
 * splash and shows when the process returns to the foreground. Ad events are seen only through log
 * lines under the "ads" tag, counted by prefix. A test that leaves MainActivity in the foreground
 * stores it, so the @After method can send the process to the background again.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.db.MySPEdit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** Banner ads and the app-open ad. */
public class AdsTest extends AppTestBase {

    /**
     * Null unless a test ends with an activity still started.
     */
    private ActivityController<MainActivity> foreground;

    /** The app leaves the foreground, so the process lifecycle is back where the next test expects it. */
    @After
    public void leaveForeground() {
        if (foreground != null) {
            foreground.pause().stop().destroy();
        }
        // Idling a second of looper time lets the process lifecycle's delayed stop run, so the
        // process reaches the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Matches by prefix: for example, two logged messages starting with "Dismissed" give 2,
     * whatever follows the prefix.
     */
    private static int adLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ads")) {
            if (item.msg.startsWith(message)) count++;
        }
        return count;
    }

    private static View banner(BaseFragmentActivity screen) {
        FrameLayout container = screen.findViewById(R.id.ad_view_container);
        // Null when nothing was added, as on a screen created after pro was set.
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    @Test
    public void everyScreenLoadsABannerThatHidesOnceProIsSet() throws Exception {
        List<ActivityController<? extends BaseFragmentActivity>> screens = everyScreen();
        for (ActivityController<? extends BaseFragmentActivity> screen : screens) {
            View banner = banner(screen.get());
            assertTrue(screen.get().toString(), banner instanceof AdView);
            assertTrue(banner.getHeight() > 0);
        }
        MySPEdit.getInstance(app).setProState(true);
        for (ActivityController<? extends BaseFragmentActivity> screen : screens) {
            // Pro is set after the screens exist, so each screen is paused and resumed to make it
            // check again and hide its banner.
            screen.pause().resume();
            assertEquals(View.GONE, banner(screen.get()).getVisibility());
        }
        assertNull(banner(open(SearchActivity.class, new Intent(app, SearchActivity.class))));
    }

    @Test
    public void appOpenAdLoadsOnFirstStartAndShowsWhenAppReturns() throws Exception {
        // Registers the process lifecycle's content provider, so ProcessLifecycleOwner exists and
        // sends ON_START and ON_STOP in this test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create();
        idle();
        // No ad is ready yet: the splash opens the main screen at once and an ad is loaded.
        Intent first = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, adLogs("onAdLoaded"));
        assertEquals(0, adLogs("onAdShowedFullScreenContent"));

        // The process comes to the foreground with the ad ready: it shows on the splash, whose
        // dismissal opens the main screen too.
        splash.start().resume();
        idle();
        assertEquals(1, adLogs("onAdShowedFullScreenContent"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        // Main is built from the intent the splash sent first. After the splash is gone and main
        // stops, a second of idling moves the process to the background, so the restart counts as
        // a new foreground start. That start shows a second ad on main, whose dismissal starts
        // nothing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, first).setup();
        splash.pause().stop().destroy();
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        idle();
        assertEquals(2, adLogs("onAdShowedFullScreenContent"));
        assertEquals(2, adLogs("Dismissed"));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        foreground = main;
    }

    @Test
    public void proStartGoesStraightToMainWithoutAds() throws Exception {
        // With pro set before the splash is created, no ad is requested and main opens at once.
        MySPEdit.getInstance(app).setProState(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, adLogs("onAdLoaded"));
    }
}
