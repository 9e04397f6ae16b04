/*
 * Shows one poem or poet record in tabbed pages and lets the user collect it, share it or open
 * settings. The PoemBean arrives serialized in the intent, and DetailFragmentAdapter builds the
 * pages from it. The bean's reserved field serves as the collected flag, with "1" meaning
 * collected. The collect button toggles that flag in the bean, the database and the icon together,
 * choosing the author or article update by whether the bean has an author. Sharing builds plain
 * text from the page currently shown.
 */
package com.melderen.tangshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melderen.tangshi.adapter.DetailFragmentAdapter;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;
import com.melderen.tangshi.db.MySPEdit;

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener
{
	private ImageButton collectButton;
	private ViewPager pager;
	private RelativeLayout wrapLayout;

	private PoemBean bean;
	private FragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		bean = (PoemBean) getIntent().getExtras().getSerializable("bean");

		titleText = findViewById(R.id.titleText);
		// Shows only the part after the first full-width colon, so a title "A：B" displays as "B";
		// a title without one is shown whole.
		titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：", -1)[1] : bean.getTitle());
		titleText.setOnClickListener(this);

		// Initialize the ViewPager and set an adapter
		adapter = new DetailFragmentAdapter(getSupportFragmentManager(), this, bean);
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Bind the TabLayout to the ViewPager
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(pager);
        
        boolean isProMode = MySPEdit.getInstance(this).getProState();
		if(!isProMode){
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}

		findViewById(R.id.shareButton).setOnClickListener(this);
		findViewById(R.id.moreButton).setOnClickListener(this);

        collectButton = findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);
        // The initial icon matches the stored flag, so the first tap toggles from the correct
        // state.
        if("1".equals(bean.getReserved()))
        	collectButton.setImageResource(R.drawable.collect_xml);
        else
        	collectButton.setImageResource(R.drawable.decollect_xml);

		wrapLayout = findViewById(R.id.wrapLayout);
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

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.titleText:
			{
				finish();
				break;
			}
			case R.id.collectButton:
			{
				// An empty author field marks a poet record rather than a poem, so the author
				// collection is updated.
				if(TextUtils.isEmpty(bean.getZuozhe()))
				{
					// 收藏作者
					if("1".equals(bean.getReserved()))
					{
						collectButton.setImageResource(R.drawable.decollect_xml);
				    	DBManager.updateCollectAuthor(this, bean.getId(), 0);
				        // Bean, icon and database change together so that the next tap reads the
				        // new state from the bean.
				        bean.setReserved("0");
						Toast.makeText(this, R.string.decollect_success, Toast.LENGTH_SHORT).show();
					}
				    else
				    {
				    	collectButton.setImageResource(R.drawable.collect_xml);
				    	DBManager.updateCollectAuthor(this, bean.getId(), 1);
				        bean.setReserved("1");
						Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
				    }
				}
				else
				{
					// 收藏文章
					if("1".equals(bean.getReserved()))
					{
						collectButton.setImageResource(R.drawable.decollect_xml);
				    	DBManager.updateCollectArticle(this, bean.getId(), 0);
				        bean.setReserved("0");
						Toast.makeText(this, R.string.decollect_success, Toast.LENGTH_SHORT).show();
					}
				    else
				    {
				    	collectButton.setImageResource(R.drawable.collect_xml);
				    	DBManager.updateCollectArticle(this, bean.getId(), 1);
				        bean.setReserved("1");
						Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
				    }
				}
				
				break;
			}
			case R.id.shareButton:
			{
				String text = "";
				
				int num = pager.getCurrentItem();
				// Page 0 is the poem itself, shared as title, source or author line, then the poem
				// text; later pages come from the interpretation sections.
				if(num == 0)
				{
					if(bean.getTitle().contains("："))
						text = bean.getTitle().split("：", -1)[1] + "\n" + bean.getTitle().split("：")[0] + "/" + bean.getZuozhe() + "\n" + bean.getGushi();
					else
						text = bean.getTitle() + "\n" + bean.getZuozhe() + "\n" + bean.getGushi();
				}
				else
				{
					// Sections are separated by =&=&=&, and each holds a heading and a body split
					// by =&=&. Page num maps to section num-1, so page 2 shares the body of
					// section index 1.
					text = bean.getJiedu().split("=&=&=&")[num-1].split("=&=&")[1];
					
					// Cuts everything from the 參考資料： marker onward, but only when the 返回▲ marker
					// also appears.
					if(text.contains("參考資料：") && text.contains("返回▲"))
						text = text.substring(0, text.indexOf("參考資料："));
					
					if(text.contains("作者：佚名"))
						text = text.replace("作者：佚名", "");
				}
				
				text = text.trim();

				shareToFriends(text);
				break;
			}
			case R.id.moreButton:
			{
				Intent intent = new Intent(this, SettingActivity.class);
				startActivity(intent);
				break;
			}
		}
	}
	
	private void shareToFriends(String text)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		
		// The chooser lets the user pick any app that accepts plain text.
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
	}
}
