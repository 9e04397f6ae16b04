/*
 * Binds a list of PoemBean into rows that show a title, a prefix/author line, the poem text and a
 * collected or read marker. Titles of the form "prefix：name" are split on the full-width colon,
 * and the title and poem text colors follow the day-mode preference. refreshData swaps the backing
 * list and redraws the rows.
 */
package com.melderen.tangshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderen.tangshi.R;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.db.MySPEdit;

import java.util.List;

/**
 * 诗词Adapter
 */
public class PoemAdapter extends BaseAdapter {

    /**
     * Held by reference; refreshData replaces it rather than copying it.
     */
    private List<PoemBean> list;
    private Context context;

    public PoemAdapter(Context context, List<PoemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id names a different poem after refreshData
        // reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        View convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poem_list, null);
            viewHolder.titleText = convertView.findViewById(R.id.titleText);
            viewHolder.nameText = convertView.findViewById(R.id.nameText);
            viewHolder.poemText = convertView.findViewById(R.id.poemText);
            viewHolder.isReadImage = convertView.findViewById(R.id.isReadImage);
            viewHolder.isCollectImage = convertView.findViewById(R.id.isCollectImage);
            convertView.setTag(viewHolder);
        } else {
            convertView = view;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoemBean bean = list.get(i);
        // With a full-width colon the part after the first one is shown, so "A：B" shows "B"; the
        // limit -1 keeps an empty tail, so "A：" shows an empty title instead of throwing.
        viewHolder.titleText.setText(bean.getTitle()
                .contains("：") ?
                bean.getTitle().split("：", -1)[1] : bean.getTitle());
        // Joins the text before the colon and the author with a slash, so "A：B" by C gives "A/C";
        // a title with no colon puts the whole title here.
        if (!TextUtils.isEmpty(bean.getZuozhe())) {
            viewHolder.nameText.setText(bean.getTitle().split("：")[0] + "/" + bean.getZuozhe());
        } else {
            viewHolder.nameText.setText(bean.getTitle().split("：")[0]);
        }

        viewHolder.poemText.setText(bean.getGushi());
        // A reserved value of "1" marks the poem as collected, and the collect marker then
        // replaces the read marker, so at most one of the two icons shows.
        if ("1".equals(bean.getReserved())) {
            viewHolder.isCollectImage.setVisibility(View.VISIBLE);
            viewHolder.isReadImage.setVisibility(View.GONE);
        } else {
            viewHolder.isCollectImage.setVisibility(View.GONE);
            if (bean.isRead()) {
                viewHolder.isReadImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isReadImage.setVisibility(View.GONE);
            }
        }

        // Only the title and poem text follow the mode; nameText keeps the color from its layout.
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.poemText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            viewHolder.poemText.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        }

        return convertView;
    }

    /**
     * Replaces the list and has the list view bind its visible rows again.
     */
    public void refreshData(List<PoemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private static final class ViewHolder {
        private TextView titleText;
        private TextView nameText;
        private TextView poemText;
        private ImageView isReadImage;
        private ImageView isCollectImage;
    }
}
