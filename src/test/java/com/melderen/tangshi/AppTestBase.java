package com.melderen.tangshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.ProcessLifecycleOwner;
import org.robolectric.RuntimeEnvironment;

import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBHelper;
import com.melderen.tangshi.db.DBManager;
import com.melderen.tangshi.db.MySPEdit;
import com.melderen.tangshi.service.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test starts as a freshly installed app: the process-wide statics that a real process
 * would lose are reset, since Robolectric runs every test in one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MyApp app;

    @Before
    public void freshProcess() throws Exception {
        setStatic(MySPEdit.class, "instance", null);
        setStatic(DBHelper.class, "isAlreadyCreate", false);
        setStatic(DBHelper.class, "isUpdate", false);
        MainActivity.sqliteDatabase = null;
        PlayerService.mMediaState = PlayerService.MediaState.STOP;
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void endProcess() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
        if (MainActivity.sqliteDatabase != null) {
            MainActivity.sqliteDatabase.close();
            MainActivity.sqliteDatabase = null;
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity as the splash does and waits for its first-run copy of the database. */
    protected ActivityController<MainActivity> startMain() throws InterruptedException {
        return awaitFirstRun(Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup());
    }

    /** Waits, as a user would, until the worker thread has opened the copied database and the main thread is done. */
    protected ActivityController<MainActivity> awaitFirstRun(ActivityController<MainActivity> main)
            throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (MySPEdit.getInstance(app).getIsFirstUse()) {
            assertTrue("first run did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
        idle();
        return main;
    }

    /** The fragment on a ViewPager's page, once the pager is moved there. */
    protected static Fragment page(FragmentActivity activity, int position) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    protected static ListView poemList(MainActivity main, int tab) {
        return page(main, tab).getView().findViewById(R.id.listView);
    }

    /** Taps a row as a user would and hands back the intent it started. */
    protected static Intent tap(Activity activity, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent the lists build to open a record's detail. */
    protected Intent detailIntent(PoemBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        return new Intent(app, DetailActivity.class).putExtras(bundle);
    }

    /** The detail of 靜夜思 after the first run, with its analysis sections replaced by these. */
    protected DetailActivity detailWithSections(String jiedu) throws Exception {
        startMain();
        PoemBean poem = DBManager.getOnePoemByID(app, 11);
        poem.setJiedu(jiedu);
        return open(DetailActivity.class, detailIntent(poem));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every screen with a title bar and an ad container, open after the first run. */
    protected List<ActivityController<? extends BaseFragmentActivity>> everyScreen() throws Exception {
        ActivityController<MainActivity> main = startMain();
        PoemBean poem = DBManager.getOnePoemByID(app, 11);
        ArrayList<PoemBean> authors = DBManager.getListByAuth(app, "李白");
        authors.add(authors.get(0));
        Bundle list = new Bundle();
        list.putSerializable("list", authors);
        return Arrays.asList(main,
                Robolectric.buildActivity(DetailActivity.class, detailIntent(poem)).setup(),
                Robolectric.buildActivity(ReadActivity.class, detailIntent(poem)).setup(),
                Robolectric.buildActivity(CollectActivity.class).setup(),
                Robolectric.buildActivity(SearchActivity.class).setup(),
                Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("searchKey", "明月")).setup(),
                Robolectric.buildActivity(AuthResultActivity.class, new Intent().putExtras(list)).setup(),
                Robolectric.buildActivity(ArticleGridViewActivity.class, new Intent().putExtra("poem", poem.getGushi())).setup(),
                Robolectric.buildActivity(SettingActivity.class).setup());
    }
}
