/*
 * Lists the poems the user has collected and reloads them from DBManager on every resume, so
 * changes made elsewhere show on return. Tapping a row loads the full poem by ID and opens
 * DetailActivity with it. It then marks the poem read both in the database and in the in-memory
 * row.
 */
package com.melderen.tangshi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.tangshi.DetailActivity;
import com.melderen.tangshi.R;
import com.melderen.tangshi.adapter.PoemAdapter;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;

import java.util.ArrayList;

/**
 * 收藏的詩詞
 *
 */
public class CollectArticleFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView noCollectHintText;
    private ArrayList<PoemBean> list;
    private PoemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collect_article, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noCollectHintText = view.findViewById(R.id.noCollectHintText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        list = DBManager.getListByCollectArticle(getActivity());
        // A null result and an empty result both show the hint. An empty list then replaces null,
        // so neither the adapter nor onItemClick ever gets null.
        if (list != null && list.size() != 0) {
            noCollectHintText.setVisibility(View.GONE);
        } else {
            noCollectHintText.setVisibility(View.VISIBLE);
            list = new ArrayList<>();
        }

        // Each resume sets a new adapter instead of refreshing the old one, so the list view
        // always matches the list just loaded.
        adapter = new PoemAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoemBean onePoem = DBManager.getOnePoemByID(getActivity(), list.get(position).getId());
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", onePoem);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // The read flag is written after startActivity, and only the database and the row object
        // change. The adapter is not notified, but the next resume reloads the whole list anyway.
        DBManager.updateRead(getActivity(), list.get(position).getId());
        list.get(position).setRead(true);
    }

}
