package com.melderen.tangshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melderen.tangshi.MainActivity;
import com.melderen.tangshi.db.MySPEdit;

/**
 * Each constructor applies the shared typeface only after the superclass constructor has finished
 * initializing the view.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        setTypefaceName(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypefaceName(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypefaceName(context);
    }

    private void setTypefaceName(final Context context) {
        // With the app-font flag off, the view keeps the typeface it got from its attributes or
        // style.
        if (!MySPEdit.getInstance(context).isAppFont()) {
            return;
        }
        try {
            // The static field is read once per view at construction, so later changes to it are
            // not reapplied here; any exception is swallowed.
            setTypeface(MainActivity.typeface);
        } catch (Exception ignored) {
        }
    }
}
