/*
 * Tests search. The main screen's search button opens SearchActivity. Typing a key and pressing
 * fast search either starts SearchResultActivity with the trimmed key as "searchKey", or starts
 * nothing. Results list the poems the key matches, and tapping one opens it and marks it read in
 * the database.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Search. */
public class SearchTest extends AppTestBase {

    private SearchActivity openSearch() throws Exception {
        MainActivity main = startMain().get();
        main.findViewById(R.id.searchButton).performClick();
        // Opens SearchActivity from the intent the main screen's button actually started.
        return open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private Intent search(SearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.editText1)).setText(key);
        search.findViewById(R.id.btn_fast_search).performClick();
        // Returns the next started activity, which is null when the search started nothing.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void matchingKeyListsTitleAuthorAndLineMatchesAndOpensThemRead() throws Exception {
        SearchActivity search = openSearch();
        Intent intent = search(search, " 孟浩然 ");
        // Spaces around the key are trimmed before it is passed on.
        assertEquals("孟浩然", intent.getStringExtra("searchKey"));
        SearchResultActivity results = open(SearchResultActivity.class, intent);
        ListView list = results.findViewById(R.id.listView);
        // One poem matches through its author and the other through its title, so title matches
        // are listed too.
        assertEquals(2, list.getCount());
        assertEquals("五言絕句：春曉", ((PoemBean) list.getItemAtPosition(0)).getTitle());
        assertEquals("七言絕句：黃鶴樓送孟浩然之廣陵", ((PoemBean) list.getItemAtPosition(1)).getTitle());

        PoemBean opened = (PoemBean) tap(results, list, 1).getSerializableExtra("bean");
        assertEquals(18, opened.getId());
        // Opening a poem from the results marks it read in the database.
        assertTrue(DBManager.getOnePoemByID(app, 18).isRead());

        // Queries DBManager directly; this key matches through the poems' lines and finds three
        // poems.
        assertEquals(3, DBManager.getListBySearchKey(app, "明月").size());
    }

    @Test
    public void blankInputDoesNothingAndNoMatchShowsToast() throws Exception {
        SearchActivity search = openSearch();
        // Input of only spaces starts nothing and, unlike a key without matches, shows no toast.
        assertNull(search(search, "   "));
        assertEquals(0, ShadowToast.shownToastCount());

        // A key that matches nothing starts no activity but shows the no-result toast.
        assertNull(search(search, "宋詞"));
        assertEquals(app.getString(R.string.no_search_result), ShadowToast.getTextOfLatestToast());
    }
}
