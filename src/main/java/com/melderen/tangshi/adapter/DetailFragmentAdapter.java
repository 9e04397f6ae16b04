package com.melderen.tangshi.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melderen.tangshi.R;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.fragment.AnalysisFragment;
import com.melderen.tangshi.fragment.PoemFragment;

import java.util.ArrayList;

/**
 * 详情 title Adapter
 */
public class DetailFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titleList = new ArrayList<String>();
    private PoemBean bean;
    private String[] arr;

    public DetailFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public DetailFragmentAdapter(FragmentManager fm, Context context, PoemBean bean) {
        super(fm);
        this.bean = bean;
        // getJiedu holds sections split by "=&=&=&", each written as "title=&=&body". Page 0 is
        // the poem and page k shows section k-1, so there is one page more than sections. For
        // example, 3 sections give the poem plus 3 analysis pages.
        arr = bean.getJiedu().split("=&=&=&");
        int count = arr.length + 1;
        String[] titles = new String[count];
        titles[0] = context.getString(R.string.poem_content);
        for (int i = 0; i < count - 1; i++) {
            titles[i + 1] = arr[i].split("=&=&")[0];
        }
        for (int i = 0; i < titles.length; i++) {
            titleList.add(titles[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PoemFragment.newInstance(bean);
        }
        // Section k-1 supplies the body, the part after the first "=&=&".
        return AnalysisFragment.newInstance(arr[position - 1].split
                ("=&=&")[1]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
