/*
 * Supplies the main pager with one PoemListFragment per entry of the dynamic string array and
 * passes each fragment its page index. The same array gives the tab titles and fixes the page
 * count.
 */
package com.melderen.tangshi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.tangshi.R;
import com.melderen.tangshi.fragment.PoemListFragment;

import java.util.ArrayList;

/**
 * 主界面 title Adapter
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titleList = new ArrayList<String>();
    private Context context;

    /**
     * Leaves titleList empty, which gives a pager with no pages.
     */
    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initTitle();
    }

    private void initTitle() {
        String[] arr = context.getResources().getStringArray(R.array.dynamic);
        for (int i = 0; i < arr.length; i++) {
            titleList.add(arr[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is built from the position alone; FragmentPagerAdapter calls this only when
        // it holds no fragment for that position.
        return PoemListFragment.newInstance(position);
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
     * Forces every page to be removed and rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
