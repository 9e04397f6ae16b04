/*
 * Lists collected items in tabs. A ViewPager backed by CollectFragmentAdapter supplies the pages,
 * and the TabLayout mirrors them as tabs. Ads load only when pro mode is off, and the title closes
 * the screen. checkReadMode adds day or night coloring of the wrapper layout to the base theming.
 */
package com.melderen.tangshi;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.adapter.CollectFragmentAdapter;
import com.melderen.tangshi.db.MySPEdit;

public class CollectActivity extends BaseFragmentActivity implements View.OnClickListener
{
	private RelativeLayout wrapLayout;

	private FragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);

		boolean isProMode = MySPEdit.getInstance(this).getProState();
		if(!isProMode){
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}

		titleText = findViewById(R.id.titleText);
		titleText.setText(R.string.collect_list);
		titleText.setOnClickListener(this);
		// Must be assigned here, before onResume calls checkReadMode, which uses it.
		wrapLayout = findViewById(R.id.wrapLayout);
		
		// Initialize the ViewPager and set an adapter
		adapter = new CollectFragmentAdapter(getSupportFragmentManager(), this);
		
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
		
        // Bind the TabLayout to the ViewPager
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Creates one tab per adapter page from the adapter's page titles and keeps tab and page
        // selection in sync.
        tabLayout.setupWithViewPager(pager);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.titleText)
			finish();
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
