package com.melderen.tangshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.adapter.PoemAdapter;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;
import com.melderen.tangshi.db.MySPEdit;

import java.util.ArrayList;

/**
 * Lists the poems that match the "searchKey" extra through PoemAdapter. A tapped row is reloaded
 * in full by id, passed to DetailActivity and marked as read, both in the database and in the
 * local list. onResume runs the search again, so the list shows read changes made while another
 * screen was open.
 */
public class SearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ArrayList<PoemBean> list;
	private PoemAdapter adapter;
	private RelativeLayout wrapLayout;
	private String searchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with "searchKey"; a missing bundle throws here.
		searchKey = extras.getString("searchKey");
		list = DBManager.getListBySearchKey(this, searchKey);

		ListView lv = findViewById(R.id.listView);
		lv.setOnItemClickListener(this);
		adapter = new PoemAdapter(this, list);
		lv.setAdapter(adapter);
		titleText = findViewById(R.id.titleText);
		titleText.setText(R.string.search_result);
		titleText.setOnClickListener(this);
		if (!MySPEdit.getInstance(this).getProState()) {
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			// Create an AdView programmatically.
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}
		wrapLayout = findViewById(R.id.wrapLayout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The poem passed on is loaded again by id instead of taking the list item itself.
		PoemBean bean = DBManager.getOnePoemByID(this, list.get(position).getId());
		Intent intent = new Intent(this, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivity(intent);
		// The read mark is written to the database and set on the local item, so the row changes
		// even before onResume reloads the list.
		DBManager.updateRead(this, bean.getId());
		list.get(position).setRead(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleText:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display queries twice. Returning
		// from DetailActivity reloads the rows with their current read state.
		list = DBManager.getListBySearchKey(this, searchKey);
		adapter.refreshData(list);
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
}
