/*
 * Tests the collect button on poem and author pages, which toggles a flag in the database and
 * swaps the button's drawable and toast. Also tests the collections screen, whose two tabs list
 * collected poems and collected authors and reload on resume.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Collect and uncollect, and the collections screen. */
public class CollectTest extends AppTestBase {

    /**
     * Clicks once, then checks the resource the button's drawable was created from and the latest
     * toast. Calls alternate, so the first click collects and the second undoes it.
     */
    private void assertToggle(DetailActivity detail, int drawable, int toast) {
        ImageButton button = detail.findViewById(R.id.collectButton);
        button.performClick();
        assertEquals(drawable, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectButtonTogglesThePoemOrTheAuthorRecord() throws Exception {
        startMain();
        // Poem 11 changes only the poem collection and author 1 only the author collection; each
        // pair of clicks leaves both lists empty again.
        DetailActivity poem = open(DetailActivity.class, detailIntent(DBManager.getOnePoemByID(app, 11)));
        assertToggle(poem, R.drawable.collect_xml, R.string.collect_success);
        assertEquals(11, DBManager.getListByCollectArticle(app).get(0).getId());
        assertTrue(DBManager.getListByCollectAuthor(app).isEmpty());
        assertToggle(poem, R.drawable.decollect_xml, R.string.decollect_success);
        assertTrue(DBManager.getListByCollectArticle(app).isEmpty());

        DetailActivity author = open(DetailActivity.class, detailIntent(DBManager.getOneAuthByID(app, 1)));
        assertToggle(author, R.drawable.collect_xml, R.string.collect_success);
        assertEquals("李白", DBManager.getListByCollectAuthor(app).get(0).getTitle());
        assertTrue(DBManager.getListByCollectArticle(app).isEmpty());
        assertToggle(author, R.drawable.decollect_xml, R.string.decollect_success);
        assertTrue(DBManager.getListByCollectAuthor(app).isEmpty());
    }

    @Test
    public void collectionsScreenListsCollectedRecordsAndOpensThem() throws Exception {
        MainActivity main = startMain().get();
        // The main screen's collect button starts CollectActivity, and the test builds that
        // activity from the started intent.
        main.findViewById(R.id.collectButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class, intent).setup();
        CollectActivity collect = controller.get();

        TabLayout tabs = collect.findViewById(R.id.tablayout);
        String[] titles = app.getResources().getStringArray(R.array.collect_title_array);
        // The two tab titles come from the collect_title_array resource, in order.
        assertEquals(2, tabs.getTabCount());
        assertEquals(titles[0], tabs.getTabAt(0).getText().toString());
        assertEquals(titles[1], tabs.getTabAt(1).getText().toString());
        // Both pages are fetched once and kept, so the same fragments are checked again after
        // resume.
        Fragment articles = page(collect, 0);
        Fragment authors = page(collect, 1);
        assertEquals(View.VISIBLE, articles.getView().findViewById(R.id.noCollectHintText).getVisibility());
        assertEquals(View.VISIBLE, authors.getView().findViewById(R.id.noCollectHintText).getVisibility());

        // Collects poem 11 and author 2 straight in the database, which the screen does not see
        // until it resumes.
        DBManager.updateCollectArticle(app, 11, 1);
        DBManager.updateCollectAuthor(app, 2, 1);
        // Resuming reloads both pages, so their empty hints go.
        controller.pause().resume();
        assertEquals(View.GONE, articles.getView().findViewById(R.id.noCollectHintText).getVisibility());
        assertEquals(View.GONE, authors.getView().findViewById(R.id.noCollectHintText).getVisibility());

        ListView articleList = articles.getView().findViewById(R.id.listView);
        PoemBean poem = (PoemBean) tap(collect, articleList, 0).getSerializableExtra("bean");
        // A collected poem's title comes back as its category and title joined by a full-width
        // colon, and its jiedu keeps the "=&=&" separators.
        assertEquals("五言絕句：靜夜思", poem.getTitle());
        assertTrue(poem.getJiedu().contains("=&=&"));

        // An author record has no "：" in its name: the whole name is both title and subtitle.
        ListView authorList = authors.getView().findViewById(R.id.listView);
        View row = authorList.getAdapter().getView(0, null, authorList);
        assertEquals("杜甫", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
        assertEquals("杜甫", ((TextView) row.findViewById(R.id.nameText)).getText().toString());
        PoemBean author = (PoemBean) tap(collect, authorList, 0).getSerializableExtra("bean");
        assertEquals("杜甫", author.getTitle());
        assertNull(author.getZuozhe());
        assertEquals("1", author.getReserved());
    }
}
