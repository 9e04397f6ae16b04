/*
 * Lays a poem out one character per grid cell, pads the cell count to whole rows, dims
 * punctuation, digits and Latin letters, and makes every other character tappable. A tap launches
 * a separate dictionary app's character detail screen, with the character in the bundle under
 * "bean". If that launch throws, a dialog offers to open the app store listing, and a toast
 * reports when no store can open it. Each cell's background follows the day or night flag, which
 * is read from MySPEdit on every getView.
 */
package com.melderen.tangshi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melderen.tangshi.ArticleGridViewActivity;
import com.melderen.tangshi.R;
import com.melderen.tangshi.db.MySPEdit;

/**
 * 诗词Adapter
 */
public class ArticleGridViewAdapter extends BaseAdapter {

    /**
     * Used to inflate cells, read colors and the day-mode flag, build the dialog and start both
     * activities.
     */
    private Context context;
    /**
     * Raw poem text, one char per cell by index, so a space becomes a hidden cell that still holds
     * its place.
     */
    private String poem;

    public ArticleGridViewAdapter(Context context, String poem) {
        this.context = context;
        this.poem = poem;
    }

    @Override
    public int getCount() {
        // Rounds the length up to the next multiple of COL_NUM so the last row is full; with 10
        // characters and 4 columns, 10 % 4 = 2 and the count is 10 + 4 - 2 = 12, which leaves two
        // trailing padding cells.
        if (poem.length() % ArticleGridViewActivity.COL_NUM == 0) {
            return poem.length();
        } else {
            return poem.length() + ArticleGridViewActivity.COL_NUM - poem.length() % ArticleGridViewActivity.COL_NUM;
        }
    }

    /**
     * Cells carry no item objects or ids; getView reads poem directly by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        View convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_gridview, null);
            viewHolder.wrapLayout2 = convertView.findViewById(R.id.wrapLayout2);
            viewHolder.articleText = convertView.findViewById(R.id.articleText);
            convertView.setTag(viewHolder);
        } else {
            convertView = view;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Background alpha 76 of 255 makes it about 30% opaque.
        viewHolder.articleText.getBackground().setAlpha(76);//0~255透明度值
        try {
            // For padding positions past the end of poem, charAt throws and the catch below blanks
            // the cell, which is how the extra cells from getCount are drawn.
            final String zi = poem.charAt(i) + "";
            viewHolder.articleText.setText(zi);
            // A space stays a cell but is hidden, so the characters after it keep their columns.
            if (" ".equals(zi)) {
                viewHolder.articleText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.articleText.setVisibility(View.VISIBLE);
            }
            // The listener is cleared explicitly because a recycled cell may still carry one bound
            // to an earlier character.
            if (isChinesePunctuation(poem.charAt(i))) {
                viewHolder.wrapLayout2.setOnClickListener(null);
                viewHolder.articleText.setTextColor(context.getResources().getColor(R.color.gray_text_color));
            } else {
                viewHolder.wrapLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDict(zi);
                    }
                });
                viewHolder.articleText.setTextColor(context.getResources().getColor(R.color.blue_color));
            }
        } catch (Exception e) {
            // Padding cell: the text is cleared and the click removed, so tapping it does nothing.
            viewHolder.articleText.setText("");
            viewHolder.wrapLayout2.setOnClickListener(null);
        }
        // The mode is read on every bind, so a change shows once the grid redraws.
        if (MySPEdit.getInstance(context).getIsDayMode()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_black));
        }
        return convertView;
    }

    /**
     * Any exception from this explicit launch, such as the dictionary app not being installed,
     * leads to the install prompt instead of a crash.
     */
    private void showDict(String zi) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.melderen.zidiancn", "com.melderen.zidiancn.DetailHanZiActivity");
            Bundle mBundle = new Bundle();
            mBundle.putString("bean", zi);
            intent.putExtras(mBundle);
            context.startActivity(intent);
        } catch (Exception e1) {
            showDownloadDictDialog();
        }
    }

    /**
     * Only the positive button acts; the negative button and back-cancel just dismiss.
     */
    private void showDownloadDictDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.hint)
                .setMessage(R.string.install_dict_hint)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goMarketForDict();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(true)
                .show();

    }

    /**
     * The success toast shows right after startActivity returns; if no app handles the market URI,
     * the exception path shows the no-market toast instead.
     */
    private void goMarketForDict() {
        try {
            Uri uri = Uri.parse("market://details?id=com.melderen.zidiancn");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            Toast.makeText(context, R.string.toast_txt, Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            Toast.makeText(context, R.string.toast_nomarket, Toast
                    .LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    /**
     * 判断是否是中文标点，括号、数字和英文字母也算在内
     */
    private boolean isChinesePunctuation(char c) {

        // Digits, parentheses and ASCII letters are listed one by one because the Unicode blocks
        // checked below do not contain Basic Latin.
        if ('(' == c || ')' == c || ')' == c || '0' == c || '1' == c || '2' == c ||
                '3' == c || '4' == c || '5' == c || '6' == c || '7' == c || '8' == c
                || '9' == c || 'a' == c || 'b' == c || 'c' == c || 'd' == c || 'e' == c ||
                'f' == c || 'g' == c || 'h' == c || 'i' == c || 'j' == c || 'k' == c
                || 'm' == c || 'n' == c || 'l' == c || 'o' == c || 'p' == c || 'q' == c
                || 'r' == c || 's' == c || 't' == c || 'u' == c || 'v' == c || 'w' == c
                || 'x' == c || 'y' == c || 'z' == c || 'A' == c || 'B' == c || 'C' == c ||
                'D' == c || 'E' == c || 'F' == c || 'G' == c || 'H' == c || 'I' == c || 'J' == c
                || 'K' == c || 'L' == c || 'M' == c || 'N' == c || 'O' == c || 'P' == c || 'Q' == c
                || 'R' == c || 'S' == c || 'T' == c || 'U' == c || 'V' == c || 'W' == c || 'X' == c
                || 'Y' == c || 'Z' == c) {
            return true;
        }

        // These blocks also hold full-width letters and digits, so those count too; CJK ideographs
        // lie outside them and return false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Caches the two child views in the cell's tag so recycled cells skip findViewById.
     */
    private static final class ViewHolder {
        private RelativeLayout wrapLayout2;
        private TextView articleText;
    }
}
