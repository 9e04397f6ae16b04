/*
 * Shows a poem's text in a fixed-width grid. onCreate cleans up the poem string passed in the
 * intent and pads each line so it begins on a fresh COL_NUM-wide row, then hands the result to
 * ArticleGridViewAdapter. Shortly after the grid is shown, onResume scrolls once to the relative
 * position given by heightRatio. Tapping the title closes the screen, and checkReadMode adds day
 * or night coloring of the wrapper layout.
 */
package com.melderen.tangshi;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.adapter.ArticleGridViewAdapter;
import com.melderen.tangshi.db.MySPEdit;

public class ArticleGridViewActivity extends BaseFragmentActivity implements View.OnClickListener
{
	private GridView articleGridView;
	private ArticleGridViewAdapter adapter;
	
	private String poem;
	/**
	 * Fraction of the grid to scroll to on the first resume; it is 0 when the extra is absent,
	 * which turns scrolling off.
	 */
	private float heightRatio;

	public static final int COL_NUM = 6;
	private RelativeLayout wrapLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_gridview);
		
		poem = getIntent().getExtras().getString("poem");
		// Collapses runs of newlines to one, removes every space and trims, so the only whitespace
		// left is single line breaks.
		poem = poem.replaceAll("\n\n\n\n", "\n").replaceAll("\n\n\n", "\n").replaceAll("\n\n", "\n").replaceAll(" ", "").trim();
		
		heightRatio = getIntent().getExtras().getFloat("heightRatio", 0f);
	
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<poem.length();i++)
		{
			char c = poem.charAt(i);
			
			if(c != '\n')
				sb.append(c);
			else
			{
				// 换行
				for(int j=0; j<COL_NUM; j++)
					sb.append(" ");
				
				// 填充 行尾空字符
				int num = sb.length() % COL_NUM;
				// Pads to the next multiple of COL_NUM. For example, a 5-character line gives
				// length 5; adding 6 spaces makes 11, 11 % 6 = 5, so one more space makes 12. The
				// line's row is filled and one blank row follows. The outer % COL_NUM makes the
				// fill 0 when the length is already aligned.
				int fill_num = (COL_NUM - num) % COL_NUM;
				for(int j=0;j<fill_num;j++)
					sb.append(" ");
			}
		}
		poem = sb.toString();
		
		articleGridView = findViewById(R.id.articleGridView);
		adapter = new ArticleGridViewAdapter(this, poem);
		articleGridView.setAdapter(adapter);
		
		titleText = findViewById(R.id.titleText);
		titleText.setOnClickListener(this);
		wrapLayout = findViewById(R.id.wrapLayout);
		
		boolean isProMode = MySPEdit.getInstance(this).getProState();
		if(!isProMode){
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainerView.addView(mAdView);
			loadBanner();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){
				if(heightRatio > 0){
					articleGridView.smoothScrollToPosition((int)(articleGridView.getCount() * heightRatio));
					// Reset so that later resumes do not scroll again. For example, 120 cells at a
					// ratio of 0.5 scrolls to position 60.
					heightRatio = 0;
				}
			}
		}, 100);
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
