/*
 * Follows the same flow as the collected-poems list, but for collected authors. Each resume
 * reloads them with getListByCollectAuthor and shows a hint when there are none. A tap loads the
 * author's entry with getOneAuthByID and opens DetailActivity with it under the "bean" key.
 * Authors travel as PoemBean, and their read flag is set through the same updateRead call used for
 * poems.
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
 * 收藏的作者Fragment
 *
 */

public class CollectAuthorFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView noCollectHintText;
    private ArrayList<PoemBean> list;
    private PoemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collect_author, container, false);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        noCollectHintText = view.findViewById(R.id.noCollectHintText);
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        list = DBManager.getListByCollectAuthor(getActivity());

        // Null and empty both show the hint. Swapping in an empty list keeps the adapter and later
        // list.get calls from ever working on null.
        if (list != null && list.size() != 0) {
            noCollectHintText.setVisibility(View.GONE);
        } else {
            noCollectHintText.setVisibility(View.VISIBLE);
            list = new ArrayList<>();

        }
        adapter = new PoemAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoemBean oneAuth = DBManager.getOneAuthByID(getActivity(), list.get(position).getId());
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", oneAuth);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // The ID is the row's own, the same one used to load the author, so the read flag is set
        // on that record.
        DBManager.updateRead(getActivity(), list.get(position).getId());
        list.get(position).setRead(true);
    }
}
