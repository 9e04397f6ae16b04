/*
 * Shows a poem's analysis, passed as HTML through newInstance, as plain text with trailing notes
 * and an anonymous-author marker removed. onCreate reads the HTML once, and onCreateView turns it
 * into the displayed string. checkReadMode, called by BaseFragment on resume and on font-size
 * broadcasts, applies the stored font size and day or night colour.
 */
package com.melderen.tangshi.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melderen.tangshi.R;

/**
 * 赏析Fragment
 *
 */
public class AnalysisFragment extends BaseFragment {
    private TextView analysisText;
    private String detail;

    /**
     * The HTML is stored under the "detail" key so it is kept when the fragment is recreated, and
     * onCreate reads it back with the same key.
     */
    public static Fragment newInstance(String detail) {
        final AnalysisFragment fragment = new AnalysisFragment();
        final Bundle args = new Bundle();
        args.putString("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getString("detail");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_poem_analysis, container, false);
        // Turns the stored HTML into a plain-text copy; every cut below works on that copy, so a
        // rebuilt view starts again from the stored HTML.
        String detail = Html.fromHtml(this.detail).toString();
        // Cuts from the marker onward only when "返回▲" is also present; indexOf finds the first
        // occurrence, so only text before it is kept.
        if (detail.contains("參考資料：") && detail.contains("返回▲")) {
            detail = detail.substring(0, detail.indexOf("參考資料："));
        }
        if (detail.contains("本頁內容整理自網") && detail.contains("返回▲")) {
            detail = detail.substring(0, detail.indexOf("本頁內容整理自網"));
        }
        if (detail.contains("作者：佚名")) {
            detail = detail.replace("作者：佚名", "");
        }
        detail = detail.trim();
        // If any character falls outside the allowed ASCII set, each space becomes a line break,
        // so each space-separated segment gets its own line; English text keeps its spaces.
        if (!strIsEnglish(detail)) {
            detail = detail.replace(" ", "\n").trim();

        }

        analysisText = view.findViewById(R.id.analysisText);
        analysisText.setText(detail);
        return view;
    }

    /**
     * Returns true only when every char is an ASCII letter (65–90, 97–122), space, comma, period,
     * newline, apostrophe, question mark or semicolon, and an empty string also returns true. For
     * example, "Hi, you." is true, while any Chinese character makes it false.
     */
    private boolean strIsEnglish(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (((c < 65 || c > 90) && (c < 97 || c > 122)) && c != 32 && c != 44 && c != 46 && c != 10 && c != 39 && c != 63 && c != 59) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads analysisText, so it needs onCreateView to have run first.
     */
    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        analysisText.setTextSize(mySPEdit.getFontSize());
        if (mySPEdit.getIsDayMode()) {
            analysisText.setTextColor(getResources().getColor(R.color.black));
        } else {
            analysisText.setTextColor(getResources().getColor(R.color.gray_text_color));
        }
    }
}
