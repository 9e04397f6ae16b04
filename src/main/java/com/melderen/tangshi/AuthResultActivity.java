/*
 * Shows poet search results passed in as a serialized PoemBean list. A single result skips the
 * list: its record is reloaded from the database by id, opened in DetailActivity and marked read,
 * and this activity finishes. Otherwise the list is shown through PoemAdapter. Tapping an item
 * opens that bean in DetailActivity and marks it read in both the database and the in-memory bean,
 * so the adapter refresh in onResume can show the change on return.
 */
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

public class AuthResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private ArrayList<PoemBean> list;
	private PoemAdapter adapter;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		boolean isProMode = MySPEdit.getInstance(this).getProState();
		if(!isProMode){
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}

		// Unchecked cast of the serialized extra; a null list or one with several items takes the
		// list branch below.
		list = (ArrayList<PoemBean>) getIntent().getExtras().getSerializable("list");
		
		if(list != null && list.size() == 1)
		{
			Intent intent = new Intent(this, DetailActivity.class);
			Bundle bundle = new Bundle();
			// Passes the full record reloaded by id, whereas onItemClick passes the list's own
			// bean.
			bundle.putSerializable("bean", DBManager.getOneAuthByID(this, list.get(0).getId()));
			intent.putExtras(bundle);
			startActivity(intent);
			
			DBManager.updateRead(this, list.get(0).getId());
			list.get(0).setRead(true);
			
			finish();
		}
		else
		{
			ListView listView = findViewById(R.id.listView);
			listView.setOnItemClickListener(this);
			adapter = new PoemAdapter(this, list);
			listView.setAdapter(adapter);
				
			titleText = findViewById(R.id.titleText);
			titleText.setText(R.string.search_result);
			titleText.setOnClickListener(this);
			wrapLayout = findViewById(R.id.wrapLayout);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, DetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", list.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
		
		DBManager.updateRead(this, list.get(position).getId());
		list.get(position).setRead(true);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.titleText)
			finish();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Redraws the rows so items marked read while DetailActivity was open now display as read.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void checkReadMode(){
		super.checkReadMode();
		if (MySPEdit.getInstance(this).getIsDayMode()){
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
		} else{
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
		}
	}
}
