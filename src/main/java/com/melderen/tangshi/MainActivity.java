/*
 * Sets up the main screen: a tabbed pager, buttons that open search, settings and favourites, an
 * optional banner ad, and a launch counter that opens the rating screen once. The pager is built
 * at once unless the first-use flag is set. In that case a background thread opens the database
 * through DBHelper into the static sqliteDatabase, and the pager is only built when the static
 * handler receives LOADING_SUCCESS. The static typeface, handler, database connection and sound
 * list can be read from other classes and are cleared again in onDestroy.
 */
package com.melderen.tangshi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.adapter.MainFragmentAdapter;
import com.melderen.tangshi.bean.SoundBean;
import com.melderen.tangshi.db.DBHelper;
import com.melderen.tangshi.db.MySPEdit;
import com.melderen.tangshi.util.AssertFileManage;

import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Set by the first-use thread and closed and nulled by LOADING_SUCCESS or onDestroy.
	 */
	public static SQLiteDatabase sqliteDatabase;
	public static Typeface typeface;
	private FragmentPagerAdapter adapter;
	private ProgressDialog pDialog;
	public static final int START_LOADING = 0;
	public static final int LOADING_SUCCESS = 1;
	public static Handler handler;
	private MySPEdit mySPEdit;
	private RelativeLayout wrapLayout;
	public static List<SoundBean> soundList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The callback reads pDialog and mySPEdit, which are assigned later in onCreate, so
		// messages must not arrive before those lines have run.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case START_LOADING:
						// Show loading progressDialog
						pDialog.show();
						break;
					case LOADING_SUCCESS:
						// Set up the pages and dismiss loading progressDialog
						mySPEdit.setIsFirstUse(false);
						// The connection opened by the first-use thread is no longer needed once
						// loading succeeds, so it is closed and the static field reset.
						if (sqliteDatabase != null) {
							sqliteDatabase.close();
							sqliteDatabase = null;
						}

						adapter = new MainFragmentAdapter(getSupportFragmentManager(), MainActivity.this);
						final ViewPager viewPager = findViewById(R.id.pager);
						viewPager.setAdapter(adapter);
						TabLayout tabLayout = findViewById(R.id.tablayout);
						tabLayout.setupWithViewPager(viewPager);

						pDialog.dismiss();
						break;

					default:
						break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
		super.onCreate(savedInstanceState);
		typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
		setContentView(R.layout.activity_main);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading_hint));
		pDialog.setCancelable(false);

		mySPEdit = MySPEdit.getInstance(this);
		// Only when the first-use flag is already false is the pager built here; otherwise it
		// waits for LOADING_SUCCESS.
		if (!mySPEdit.getIsFirstUse()) {
			adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
			final ViewPager viewPager = findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			TabLayout tabLayout = findViewById(R.id.tablayout);
			tabLayout.setupWithViewPager(viewPager);

		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper dbHelper = new DBHelper(MainActivity.this, DBHelper.DB_NAME, DBHelper.DB_VERSION);
					try {
						// The first open copies the bundled file over the one SQLite has open, so
						// the helper opens again to hand on a connection to the copy.
						dbHelper.getWritableDatabase();
						dbHelper.close();
						sqliteDatabase = dbHelper.getWritableDatabase();
					} catch (Exception e) {
						e.printStackTrace();
						mySPEdit.setIsFirstUse(false);
						sqliteDatabase = dbHelper.getWritableDatabase();
					}
				}
			}).start();
		}

		ImageButton searchButton = findViewById(R.id.searchButton);
		searchButton.setOnClickListener(this);
		ImageButton moreButton = findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);
		ImageButton collectButton = findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);
		titleText = findViewById(R.id.titleText);
		// The banner is created and loaded only while the pro state is false.
		if (!MySPEdit.getInstance(this).getProState()) {
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			// Create an AdView programmatically.
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}

		// Check the Rate condition
		SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
		// The stored count starts at 0 and goes up by one each launch: 0, 1, 2, 3. When 3 is read
		// on the fourth launch, the rating screen opens and the value is raised twice, so 5 is
		// stored. After that it can never equal 3 again, so the screen shows only once.
		int usecount = sp.getInt("usecount", 0);
		if (usecount == 3) {
			Intent rateIntent = new Intent(this, InviteAppraiseActivity.class);
			startActivity(rateIntent);
			usecount++;
		}
		SharedPreferences.Editor edit = sp.edit();
		usecount++;
		edit.putInt("usecount", usecount).commit();
		wrapLayout = findViewById(R.id.wrapLayout);


		// Kept in a public static field so other classes can read the list without loading it
		// again.
		soundList = AssertFileManage.getSounds(this);

	}

	@Override
	protected void checkReadMode() {
		super.checkReadMode();
		// The background follows the stored day or night mode.
		if (MySPEdit.getInstance(this).getIsDayMode()) {
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
		} else {
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchButton:
				Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.moreButton:
				Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(settingIntent);
				break;
			case R.id.collectButton:
				Intent collectIntent = new Intent(this, CollectActivity.class);
				startActivity(collectIntent);
				break;

			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		if (typeface != null) {
			typeface = null;
		}

		if (handler != null) {
			handler = null;
		}
		if (sqliteDatabase != null) {
			sqliteDatabase.close();
			sqliteDatabase = null;
		}
		// An empty list is left in place rather than set to null.
		if (soundList != null && soundList.size() > 0) {
			soundList.clear();
			soundList = null;
		}
		super.onDestroy();
	}
}
