/*
 * Feeds the two-page collections pager: page 0 is a CollectArticleFragment and page 1 is a
 * CollectAuthorFragment, with tab titles from the collect_title_array resource. The page count
 * equals that array's length, so the array and the switch in getItem have to stay in step.
 */
package com.melderen.tangshi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.tangshi.R;
import com.melderen.tangshi.fragment.CollectArticleFragment;
import com.melderen.tangshi.fragment.CollectAuthorFragment;

import java.util.ArrayList;

public class CollectFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titleList = new ArrayList<String>();
    private Context context;

    /**
     * With no context, no titles are loaded and the pager reports zero pages.
     */
    public CollectFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public CollectFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initTitle();
    }

    private void initTitle() {
        String[] arr = context.getResources().getStringArray(R.array
                .collect_title_array);
        for (int i = 0; i < arr.length; i++) {
            titleList.add(arr[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 map to a fragment; any other position returns null.
        switch (position) {
            case 0:
                return new CollectArticleFragment();
            case 1:
                return new CollectAuthorFragment();
            default:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    /**
     * POSITION_NONE tells ViewPager on notifyDataSetChanged that no page keeps its place, so every
     * page is removed and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
