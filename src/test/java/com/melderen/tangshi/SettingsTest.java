/*
 * Tests the settings kept by MySPEdit: day mode, font size and app font, as changed through
 * SettingActivity's controls. It checks that changes persist and show up again in a freshly opened
 * SettingActivity. It also checks that screens already open (main, detail and read) restyle their
 * background, text colour and text size without being reopened. Every screen's title and status
 * bar take night colours first, then day colours after a pause and resume. Text sizes are compared
 * in pixels through sp.
 */
package com.melderen.tangshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melderen.tangshi.db.AppConstants;
import com.melderen.tangshi.db.DBManager;
import com.melderen.tangshi.db.MySPEdit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Settings, day/night colours and the app font. */
public class SettingsTest extends AppTestBase {

    private float sp(int size) {
        // Converts sp to pixels the way TextView.getTextSize reports them; for example, FONT_BIG
        // sp times scaledDensity.
        return size * app.getResources().getDisplayMetrics().scaledDensity;
    }

    private int color(int id) {
        return app.getColor(id);
    }

    private static int background(Activity activity) {
        // Expects each screen's wrapLayout to have a plain colour background.
        return ((ColorDrawable) activity.findViewById(R.id.wrapLayout).getBackground()).getColor();
    }

    @Test
    public void moreButtonsOpenSettingsWhoseChangesPersistAndRestyleOpenScreens() throws Exception {
        MainActivity main = startMain().get();
        DetailActivity detail = open(DetailActivity.class, detailIntent(DBManager.getOnePoemByID(app, 11)));
        // Opens ReadActivity with the detail screen's extras by retargeting the same intent.
        ReadActivity read = open(ReadActivity.class, detailIntent(DBManager.getOnePoemByID(app, 11)).setClass(app, ReadActivity.class));
        TextView poem = page(detail, 0).getView().findViewById(R.id.contentText);
        TextView notes = page(detail, 1).getView().findViewById(R.id.analysisText);
        // The detail screen's more button also starts SettingActivity; only its intent is checked,
        // and the main screen's is the one opened.
        detail.findViewById(R.id.moreButton).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.moreButton).performClick();
        SettingActivity setting = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());

        CompoundButton day = setting.findViewById(R.id.dayModeSwitch);
        RadioGroup size = setting.findViewById(R.id.fontSizeGroup);
        CompoundButton font = setting.findViewById(R.id.appFontSwitch);
        // Defaults: night mode, middle font size, app font on.
        assertFalse(day.isChecked());
        assertEquals(R.id.fontMiddleButton, size.getCheckedRadioButtonId());
        assertTrue(font.isChecked());
        assertEquals(sp(AppConstants.FONT_MIDDLE), poem.getTextSize(), 0.01);

        day.setChecked(true);
        size.check(R.id.fontBigButton);
        font.setChecked(false);
        // Lets tasks posted by the changes run before preferences and views are checked.
        idle();
        MySPEdit settings = MySPEdit.getInstance(app);
        assertTrue(settings.getIsDayMode());
        assertEquals(AppConstants.FONT_BIG, settings.getFontSize());
        assertFalse(settings.isAppFont());
        // Day mode gives title_bg backgrounds even on screens opened before the change.
        assertEquals(color(R.color.title_bg), background(main));
        assertEquals(color(R.color.title_bg), background(detail));
        assertEquals(color(R.color.title_bg), background(setting));
        assertEquals(color(R.color.black), poem.getCurrentTextColor());
        assertEquals(sp(AppConstants.FONT_BIG), poem.getTextSize(), 0.01);
        // The notes page, page 1, is resized as well as the poem page.
        assertEquals(sp(AppConstants.FONT_BIG), notes.getTextSize(), 0.01);
        TextView reading = read.findViewById(R.id.detailText);
        assertEquals(sp(AppConstants.FONT_BIG), reading.getTextSize(), 0.01);
        assertEquals(color(R.color.black), reading.getCurrentTextColor());

        size.check(R.id.fontSmallButton);
        idle();
        assertEquals(sp(AppConstants.FONT_SMALL), poem.getTextSize(), 0.01);
        // A new SettingActivity reads the stored values back into its controls.
        SettingActivity again = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertTrue(((CompoundButton) again.findViewById(R.id.dayModeSwitch)).isChecked());
        assertEquals(R.id.fontSmallButton, ((RadioGroup) again.findViewById(R.id.fontSizeGroup)).getCheckedRadioButtonId());
        assertFalse(((CompoundButton) again.findViewById(R.id.appFontSwitch)).isChecked());
    }

    @Test
    public void titlesAndStatusBarTakeNightThenDayColoursOnEveryScreen() throws Exception {
        // Every screen starts in night mode, with zongse titles and a bg_color_black status bar.
        List<ActivityController<? extends BaseFragmentActivity>> screens = everyScreen();
        for (ActivityController<? extends BaseFragmentActivity> screen : screens) {
            TextView title = screen.get().findViewById(R.id.titleText);
            assertEquals(screen.get().toString(), color(R.color.zongse), title.getCurrentTextColor());
            assertEquals(color(R.color.bg_color_black), screen.get().getWindow().getStatusBarColor());
        }
        // Writes the setting directly, bypassing SettingActivity; each screen is paused and
        // resumed before its colours are checked.
        MySPEdit.getInstance(app).setIsDayMode(true);
        for (ActivityController<? extends BaseFragmentActivity> screen : screens) {
            screen.pause().resume();
            TextView title = screen.get().findViewById(R.id.titleText);
            assertEquals(screen.get().toString(), color(R.color.black), title.getCurrentTextColor());
            assertEquals(color(R.color.title_bg), screen.get().getWindow().getStatusBarColor());
            assertEquals(color(R.color.title_bg), background(screen.get()));
        }
    }

    @Test
    public void fontTextViewsTakeTheAppFontOnlyWhileItIsOn() throws Exception {
        MainActivity main = startMain().get();
        // The title uses the very typeface instance MainActivity holds.
        assertSame(MainActivity.typeface, ((TextView) main.findViewById(R.id.titleText)).getTypeface());
        MySPEdit.getInstance(app).setIsAppFont(false);
        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class));
        // A screen opened after the app font is turned off gets a different typeface.
        assertNotSame(MainActivity.typeface, ((TextView) search.findViewById(R.id.titleText)).getTypeface());
    }
}
