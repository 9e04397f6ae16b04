/*
 * Tests the category lists on the main screen and the detail pages a row opens, using the database
 * copied on first run. Read and collected states are set through DBManager and then checked in the
 * rows, the list position and the tabs.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Browsing by category and the poem detail. */
public class BrowseTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoryTabListsItsPoemsWithMarksAndSelectsJustAboveFirstUnread() throws Exception {
        startMain();
        ArrayList<PoemBean> poems = DBManager.getPoemList(app, "五言絕句");
        // Poems 0 to 2 are marked read and poem 2 is also collected; index 3 is the first unread,
        // so the list should scroll to index 2, one row above it.
        DBManager.updateRead(app, poems.get(0).getId());
        DBManager.updateRead(app, poems.get(1).getId());
        DBManager.updateRead(app, poems.get(2).getId());
        DBManager.updateCollectArticle(app, poems.get(2).getId(), 1);

        // A finger on the screen: the list keeps its scroll position, not a highlighted row.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The first startMain only runs the first-run copy; the second builds a fresh main screen,
        // so the lists load the read and collect marks set here.
        ListView list = poemList(startMain().get(), 4);
        assertEquals(poems.size(), list.getCount());
        assertEquals(2, list.getFirstVisiblePosition());

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("靜夜思", text(first, R.id.titleText));
        assertEquals("五言絕句/李白", text(first, R.id.nameText));
        assertTrue(text(first, R.id.poemText).startsWith("床前明月光"));
        assertTrue(shown(first, R.id.isReadImage));
        assertFalse(shown(first, R.id.isCollectImage));
        View collected = list.getAdapter().getView(2, null, list);
        // A collected row shows the collect mark in place of the read mark.
        assertTrue(shown(collected, R.id.isCollectImage));
        assertFalse(shown(collected, R.id.isReadImage));
        View unread = list.getAdapter().getView(3, null, list);
        assertFalse(shown(unread, R.id.isCollectImage) || shown(unread, R.id.isReadImage));
    }

    @Test
    public void tappedRowOpensPoemAndAnalysisPagesAndShowsReadOnReturn() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ListView list = poemList(main.get(), 0);
        // Row 0 of tab 0 is poem id 1, 月下獨酌, as the later read check confirms.
        Intent intent = tap(main.get(), list, 0);

        DetailActivity detail = open(DetailActivity.class, intent);
        assertEquals("月下獨酌", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        TabLayout tabs = detail.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("詩文", tabs.getTabAt(0).getText().toString());
        assertEquals("注釋", tabs.getTabAt(1).getText().toString());
        assertEquals("賞析", tabs.getTabAt(2).getText().toString());
        assertEquals("參考資料", tabs.getTabAt(3).getText().toString());
        TextView content = page(detail, 0).getView().findViewById(R.id.contentText);
        assertTrue(content.getText().toString().startsWith("花間一壺酒，獨酌無相親。\n"));
        TextView notes = page(detail, 1).getView().findViewById(R.id.analysisText);
        assertTrue(notes.getText().toString().startsWith("將：和，共。\n及春：趁著春光。\n"));
        TextView last = page(detail, 3).getView().findViewById(R.id.analysisText);
        assertEquals("本頁內容依據公有領域古籍整理。", last.getText().toString());

        // Returning to main reloads the list, so the opened poem now shows as read both in the
        // adapter and in the database.
        main.pause().resume();
        assertTrue(((PoemBean) list.getItemAtPosition(0)).isRead());
        assertTrue(DBManager.getOnePoemByID(app, 1).isRead());
    }

    @Test
    public void analysisPageShowsTheSameTextWhenItsViewIsRebuilt() throws Exception {
        // Sections are split on "=&=&=&", and each into a title and body on "=&=&". Page 1 shows
        // the first body with <br> turned into a newline, so "Moon, wine.<br>Alone." becomes two
        // lines.
        DetailActivity detail = detailWithSections("Notes=&=&Moon, wine.<br>Alone.=&=&=&二=&=&乙=&=&=&三=&=&丙=&=&=&四=&=&丁");
        assertEquals("Moon, wine.\nAlone.", analysis(page(detail, 1)));
        page(detail, 3);                         // page 1 leaves the pager and loses its view
        // The rebuilt view must show the same text, so the page has to keep its text beyond the
        // life of its view.
        assertEquals("Moon, wine.\nAlone.", analysis(page(detail, 1)));
    }

    private static String analysis(Fragment page) {
        return text(page.getView(), R.id.analysisText);
    }
}
