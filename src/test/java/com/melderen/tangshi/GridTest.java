/*
 * Tests the character grid opened by tapping a poem's text. It covers the six-wide layout, blank
 * rows at line breaks, greyed punctuation, and what tapping a character does with and without the
 * dictionary app and a store that can install it.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melderen.tangshi.db.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The character grid and the dictionary app. */
public class GridTest extends AppTestBase {

    /**
     * Runs the first-run copy, opens poem 11 and taps its text, then builds the grid from the
     * intent that tap started.
     */
    private ArticleGridViewActivity openGrid() throws Exception {
        startMain();
        DetailActivity detail = open(DetailActivity.class, detailIntent(DBManager.getOnePoemByID(app, 11)));
        page(detail, 0).getView().findViewById(R.id.contentText).performClick();
        return open(ArticleGridViewActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    private static View cell(GridView grid, int i) {
        // Builds a fresh cell view on each call, so a click acts on the listener the adapter set
        // on that new view.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.articleText)).getText().toString();
    }

    @Test
    public void poemLaysOutSixARowWithABlankRowAtEachLineBreak() throws Exception {
        GridView grid = openGrid().findViewById(R.id.articleGridView);
        // 床前明月光，疑是地上霜。 | a blank row | 舉頭望明月，低頭思故鄉。
        assertEquals(30, grid.getCount());
        assertEquals("床", text(cell(grid, 0)));
        assertEquals("霜", text(cell(grid, 10)));
        for (int i = 12; i < 18; i++) {
            assertEquals(View.INVISIBLE, cell(grid, i).findViewById(R.id.articleText).getVisibility());
        }
        assertEquals("舉", text(cell(grid, 18)));
        assertEquals("。", text(cell(grid, 29)));
        // Cell 5 is the comma: it is drawn in gray_text_color and given no click listener, so
        // punctuation opens nothing.
        View comma = cell(grid, 5);
        assertEquals(app.getColor(R.color.gray_text_color),
                ((TextView) comma.findViewById(R.id.articleText)).getCurrentTextColor());
        assertFalse(comma.findViewById(R.id.wrapLayout2).hasOnClickListeners());
    }

    @Test
    public void lineBreaksCollapseAndPadToWholeRows() throws Exception {
        startMain();
        // Three newlines in a row make a single blank row, and the space between 六 and 七 takes no
        // cell.
        Intent intent = new Intent(app, ArticleGridViewActivity.class)
                .putExtra("poem", "一二三四五\n\n\n六 七");
        GridView grid = open(ArticleGridViewActivity.class, intent).findViewById(R.id.articleGridView);
        // Five glyphs, the rest of their row and one blank row, then two glyphs padded to a row.
        assertEquals(18, grid.getCount());
        // Cells 0 to 4 hold glyphs, 5 is padding and 6 to 11 are blank, so 六 lands at 12 and 七 at
        // 13; cells 14 to 17 pad the last row to 18.
        assertEquals("六", text(cell(grid, 12)));
        assertEquals("七", text(cell(grid, 13)));
        assertEquals("", text(cell(grid, 17)));
    }

    @Test
    public void characterOpensDictionaryAppOrOffersItsInstall() throws Exception {
        ArticleGridViewActivity gridActivity = openGrid();
        GridView grid = gridActivity.findViewById(R.id.articleGridView);

        ComponentName dictionary = new ComponentName("com.melderen.zidiancn", "com.melderen.zidiancn.DetailHanZiActivity");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a resolvable dictionary activity. checkActivities(true) makes startActivity
        // fail for intents that nothing resolves, so the later removal of that activity takes
        // effect.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dictionary);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dictionary, view);
        shadowOf(app).checkActivities(true);
        cell(grid, 1).findViewById(R.id.wrapLayout2).performClick();
        Intent dict = shadowOf(gridActivity).getNextStartedActivity();
        assertEquals("com.melderen.zidiancn.DetailHanZiActivity", dict.getComponent().getClassName());
        // The tapped character travels as the "bean" extra; cell 1 is 前.
        assertEquals("前", dict.getStringExtra("bean"));

        shadowOf(app.getPackageManager()).removeActivity(dict.getComponent());
        cell(grid, 1).findViewById(R.id.wrapLayout2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.install_dict_hint), shadowOf(dialog).getMessage().toString());
        // With no store app resolving the install link, confirming the dialog only shows the
        // no-store toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melderen.zidiancn"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Once a store resolves the details link, confirming starts it with that URI and shows
        // toast_txt.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        cell(grid, 1).findViewById(R.id.wrapLayout2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(market.getData(), shadowOf(gridActivity).getNextStartedActivity().getData());
        assertEquals(app.getString(R.string.toast_txt), ShadowToast.getTextOfLatestToast());
    }
}
