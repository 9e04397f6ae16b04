/*
 * Tests the first start. The launcher intent resolves to SplashActivity, which starts
 * MainActivity, and awaitFirstRun waits out first-run setup. After setup the database file has
 * content, the first-use flag is cleared and the progress dialog is closed. The main screen then
 * has one tab per R.array.dynamic entry, in that order, and the first page lists poems whose
 * titles start with the first category. The screen is rebuilt as text and printed.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBHelper;
import com.melderen.tangshi.db.MySPEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Start and first run: the launcher on to the main screen, which lists the bundled poems. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithBundledPoems() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the splash screen's posted work, so it has started the next activity.
        idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = awaitFirstRun(Robolectric.buildActivity(MainActivity.class, next).setup()).get();

        // A non-empty database file shows that first-run setup has written the database.
        assertTrue(app.getDatabasePath(DBHelper.DB_NAME).length() > 0);
        assertFalse(MySPEdit.getInstance(app).getIsFirstUse());
        // The latest dialog is the ProgressDialog shown during setup, and it has been dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String[] categories = app.getResources().getStringArray(R.array.dynamic);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(categories.length, tabs.getTabCount());
        StringBuilder screen = new StringBuilder(((TextView) main.findViewById(R.id.titleText)).getText());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertEquals(categories[i], tabs.getTabAt(i).getText().toString());
            screen.append(i == 0 ? "\n[" : " | ").append(tabs.getTabAt(i).getText());
        }
        screen.append("]");

        ViewPager pager = main.findViewById(R.id.pager);
        // Takes the fragment at the pager's current index, which assumes the fragment list is in
        // page order.
        ListView list = main.getSupportFragmentManager().getFragments().get(pager.getCurrentItem())
                .getView().findViewById(R.id.listView);
        assertTrue(list.getCount() >= 2);
        for (int i = 0; i < list.getCount(); i++) {
            PoemBean poem = (PoemBean) list.getItemAtPosition(i);
            // Titles read "category：name"; the part after the full-width colon is printed as the
            // name.
            assertTrue(poem.getTitle().startsWith(categories[0] + "："));
            screen.append("\n  ").append(poem.getTitle().split("：")[1]).append("  ")
                    .append(categories[0]).append("/").append(poem.getZuozhe());
        }
        // Prints the rebuilt screen for a reader; no assertion depends on it.
        System.out.println("Main screen:\n" + screen);
    }
}
