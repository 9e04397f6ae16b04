/*
 * Tests the author button on a poem's detail page. One matching author record skips the list and
 * opens the author's detail, several records are listed, and none gives a toast. Each test runs
 * the first-run database copy before it opens screens.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The author intro from the poem page. */
public class AuthorTest extends AppTestBase {

    /** Taps the poem page's author line and hands back what it started. */
    private Intent tapAuthor(int poemId) {
        // Returns null when the tap starts nothing, as for poem 15.
        DetailActivity detail = open(DetailActivity.class, detailIntent(DBManager.getOnePoemByID(app, poemId)));
        View poemPage = page(detail, 0).getView();
        poemPage.findViewById(R.id.button).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void oneRecordOpensTheAuthorsPages() throws Exception {
        startMain();
        Intent intent = tapAuthor(11);
        // Only created: with one record, AuthResultActivity starts the author detail and finishes
        // during onCreate.
        AuthResultActivity result = Robolectric.buildActivity(AuthResultActivity.class, intent).create().get();
        assertTrue(result.isFinishing());

        DetailActivity author = open(DetailActivity.class, shadowOf(result).getNextStartedActivity());
        assertEquals("李白", ((TextView) author.findViewById(R.id.titleText)).getText().toString());
        TabLayout tabs = author.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("生平", tabs.getTabAt(1).getText().toString());
        assertEquals("詩風", tabs.getTabAt(2).getText().toString());
        assertEquals("參考資料", tabs.getTabAt(3).getText().toString());
        View bio = page(author, 0).getView();
        assertTrue(((TextView) bio.findViewById(R.id.contentText)).getText().toString().startsWith("李白（701年"));
        // The author page hides the author line that poem pages show.
        assertEquals(View.GONE, bio.findViewById(R.id.authorText).getVisibility());
        TextView life = page(author, 1).getView().findViewById(R.id.analysisText);
        assertTrue(life.getText().toString().startsWith("李白少年時遊歷四方"));
    }

    @Test
    public void severalRecordsAreListedAndNoneShowsToast() throws Exception {
        startMain();
        // Copies author row 1, so the lookup from poem 11 finds two records.
        MainActivity.sqliteDatabase.execSQL("INSERT INTO tangshizuozhe (title, content, analysis) "
                + "SELECT title, content, analysis FROM tangshizuozhe WHERE id = ?", new Object[] {1});
        AuthResultActivity result = open(AuthResultActivity.class, tapAuthor(11));
        ListView list = result.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        PoemBean picked = (PoemBean) tap(result, list, 1).getSerializableExtra("bean");
        assertEquals("李白", picked.getTitle());
        // The picked record's jiedu begins with the first tab title, 生平, followed by the "=&=&"
        // separator.
        assertTrue(picked.getJiedu().startsWith("生平=&=&"));

        // Poem 15's author has no record, so nothing starts and a toast says there is no result.
        assertNull(tapAuthor(15));
        assertEquals(app.getString(R.string.no_search_result), ShadowToast.getTextOfLatestToast());
    }
}
