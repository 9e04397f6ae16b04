/*
 * Lists the poems of one category. The position argument indexes the R.array.dynamic string array,
 * and that string is the query passed to DBManager.getPoemList. On first build the list scrolls
 * near the first unread poem. Each resume reloads the data into the existing adapter, so read
 * flags changed elsewhere show up. It extends Fragment directly, so it gets no read-mode updates.
 */
package com.melderen.tangshi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melderen.tangshi.DetailActivity;
import com.melderen.tangshi.R;
import com.melderen.tangshi.adapter.PoemAdapter;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.DBManager;

import java.util.ArrayList;

/**
 * 詩詞类型列表
 *
 */
public class PoemListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private int position;

    private ListView listView;
    private PoemAdapter poemAdapter;
    private ArrayList<PoemBean> list;

    private String[] poemTitleArr;

    public static Fragment newInstance(int position) {
        final PoemListFragment fragment = new PoemListFragment();
        final Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index must lie within R.array.dynamic, because both onCreateView and onResume index
        // the array with it.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem_list, container, false);
        poemTitleArr = getResources().getStringArray(R.array.dynamic);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        list = DBManager.getPoemList(getActivity(), poemTitleArr[position]);
        poemAdapter = new PoemAdapter(getActivity(), list);
        listView.setAdapter(poemAdapter);
        // Scroll to just above the first unread poem
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isRead()) {
                // The pre-decrement moves i up one row before break ends the loop. For example, if
                // the first unread poem is at row 5, row 4 is selected; at row 0, the -1 is
                // clamped to 0. If every poem is read, no selection is made.
                int index = --i;
                listView.setSelection(index > 0 ? index : 0);
                break;
            }
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is replaced so that onItemClick indexes the same newly loaded data that was
        // passed to the adapter.
        list = DBManager.getPoemList(getActivity(), poemTitleArr[position]);
        poemAdapter.refreshData(list);
    }

    /**
     * Inside this method, position is the tapped row; it shadows the category field of the same
     * name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoemBean onePoem = DBManager.getOnePoemByID(getActivity(), list.get(position).getId());
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", onePoem);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        DBManager.updateRead(getActivity(), onePoem.getId());
        list.get(position).setRead(true);
    }
}
