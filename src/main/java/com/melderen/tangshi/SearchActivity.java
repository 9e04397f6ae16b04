package com.melderen.tangshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;
import com.melderen.tangshi.db.MySPEdit;

import java.util.ArrayList;

/**
 * Reads a search key, trims it and checks through DBManager whether any poem matches. If at least
 * one does, it opens SearchResultActivity with only the key, which runs the query again. If none
 * match, it shows a toast. Tapping the title closes the screen, and the background follows day or
 * night mode.
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText editText1;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		final ImageButton btn_fast_search = findViewById(R.id.btn_fast_search);
		btn_fast_search.setOnClickListener(this);

		editText1 = findViewById(R.id.editText1);
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,
										  int actionId, KeyEvent event) {
				// Any editor action, including a key event, triggers the same path as tapping the
				// search button. Returning false leaves the editor's default handling in place.
				btn_fast_search.performClick();
				return false;
			}
		});

		titleText = findViewById(R.id.titleText);
		titleText.setText(R.string.search);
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_fast_search:
				// Empty input, or input made only of whitespace, is ignored without a message.
				if (editText1.getText() == null || editText1.getText().toString().trim().length() == 0) {
					return;
				}
				String searchKey = editText1.getText().toString().trim();
				// The result list is used here only to test that it is not empty; the result
				// screen queries again with the same key.
				ArrayList<PoemBean> poemList = DBManager.getListBySearchKey(this, searchKey);
				if (poemList == null || poemList.size() <= 0) {
					Toast.makeText(this, R.string.no_search_result, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, SearchResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("searchKey", searchKey);
					intent.putExtras(bundle);
					startActivity(intent);
				}

				break;

			case R.id.titleText:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void checkReadMode() {
		super.checkReadMode();
		if (MySPEdit.getInstance(this).getIsDayMode()) {
			// The background follows the stored day or night mode.
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
		} else {
			wrapLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_black));
		}
	}
}
