/*
 * Shows one poem from a PoemBean passed through newInstance. A title with a full-width colon is
 * split: the part after the colon becomes the title, and the part before it, together with the
 * author, becomes an underlined author line. Such poems also get an author-intro button and a
 * tappable text that opens a per-character grid. For other titles the author line and hint are
 * hidden and the text is only selectable. A read button appears only when MainActivity.soundList
 * has a matching recording. checkReadMode sets the font size and day or night colours.
 */
package com.melderen.tangshi.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melderen.tangshi.ArticleGridViewActivity;
import com.melderen.tangshi.AuthResultActivity;
import com.melderen.tangshi.MainActivity;
import com.melderen.tangshi.R;
import com.melderen.tangshi.ReadActivity;
import com.melderen.tangshi.bean.PoemBean;
import com.melderen.tangshi.bean.SoundBean;
import com.melderen.tangshi.db.DBManager;

import java.util.ArrayList;

/**
 * 詩詞Fragment
 *
 */
public class PoemFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private TextView dictHintText;
    private TextView authorText;
    private TextView contentText;
    private ScrollView scrollView;
    private PoemBean bean;


    /**
     * The bean must be Serializable to go into the arguments Bundle; onCreate reads it back under
     * the same "bean" key.
     */
    public static Fragment newInstance(PoemBean bean) {
        final PoemFragment fragment = new PoemFragment();
        final Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (PoemBean) getArguments().getSerializable("bean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem, container, false);
        titleText = view.findViewById(R.id.titleText);
        // Split with limit -1 keeps trailing empty pieces, and [1] is only the text between the
        // first and second colon. For example, "A：B" shows "B", and "A：B：C" also shows "B".
        titleText.setText(bean.getTitle().contains("：") ? bean.getTitle().split("：", -1)[1] : bean.getTitle());
        dictHintText = view.findViewById(R.id.dictHintText);
        authorText = view.findViewById(R.id.authorText);

        contentText = view.findViewById(R.id.contentText);
        if (bean.getTitle().contains("：")) {
            // Piece [0] is the text before the first colon. For "A：B" with author Z, the line
            // reads "A/Z(點擊查看作者簡介)".
            authorText.setText(bean.getTitle().split("：")[0] + "/" + bean.getZuozhe() + "(點擊查看作者簡介)");
            authorText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            authorText.getPaint().setAntiAlias(true);
            Button button = view.findViewById(R.id.button);
            button.setOnClickListener(this);
            dictHintText.setVisibility(View.VISIBLE);
            contentText.setOnClickListener(this);
        } else {
            authorText.setVisibility(View.GONE);
            dictHintText.setVisibility(View.GONE);
            // This branch sets no click listener on the text, so selection works freely. The
            // button's listener is set only in the colon branch.
            contentText.setTextIsSelectable(true);
        }
        contentText.setText(bean.getGushi());
        scrollView = view.findViewById(R.id.scrollView);
        ImageButton read = view.findViewById(R.id.readButton);
        read.setOnClickListener(this);
        // Takes the first sound whose title is contained in the poem title and whose author equals
        // the poem's author exactly. Its URL is stored on this fragment's bean, and the read
        // button later hands that bean to ReadActivity.
        for (SoundBean soundBean : MainActivity.soundList) {
            if (bean.getTitle().contains(soundBean.getTitle()) && soundBean.getAuthor().equals(bean.getZuozhe())) {
                bean.setReadUrl(soundBean.getSound());
                break;
            }
        }
        if (!TextUtils.isEmpty(bean.getReadUrl())) {
            read.setVisibility(View.VISIBLE);
        } else {
            read.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button://查看作者简介
                // Looks up entries by author name. A non-empty result opens AuthResultActivity
                // with the whole list; a null or empty result shows a toast instead.
                ArrayList<PoemBean> list = DBManager.getListByAuth(getActivity(), bean.getZuozhe());
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(getActivity(), AuthResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.no_search_result, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.contentText://逐字查看詩文
                Intent intent = new Intent(getActivity(), ArticleGridViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("poem", bean.getGushi().trim());
                // Passes the scroll position as a fraction of the scroll content's height. For
                // example, a scrollY of 300 over a 1200-pixel child gives 0.25.
                bundle.putFloat("heightRatio", ((float) scrollView.getScrollY() / scrollView.getChildAt(0).getHeight()));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.readButton://朗读
                Intent readIntent = new Intent(getActivity(), ReadActivity.class);
                Bundle readBundle = new Bundle();
                readBundle.putSerializable("bean", bean);
                readIntent.putExtras(readBundle);
                getActivity().startActivity(readIntent);
                break;

        }

    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        // Only the poem text gets the font size. The title keeps its inflated size, and the author
        // line keeps its inflated size and colour.
        contentText.setTextSize(mySPEdit.getFontSize());

        if (mySPEdit.getIsDayMode()) {
            titleText.setTextColor(getResources().getColor(R.color.black));
            contentText.setTextColor(getResources().getColor(R.color.black));

        } else {
            titleText.setTextColor(getResources().getColor(R.color.gray_text_color));
            contentText.setTextColor(getResources().getColor(R.color.gray_text_color));

        }
    }
}
