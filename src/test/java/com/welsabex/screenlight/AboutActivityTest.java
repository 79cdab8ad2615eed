/*
 * Drives the about screen through Robolectric. Each test builds a fresh AboutActivity, finds its
 * rows by position in itemList, clicks them and inspects what the shadows recorded: started
 * intents, the latest toast, the clipboard and the stored fade speed. The preference, key-press
 * and exit-check helpers come from LightActivityTest. Both screens are therefore judged by the
 * same "common" preferences file and the same 300 ms exit rule.
 */
package com.welsabex.screenlight;

import static com.welsabex.screenlight.LightActivityTest.assertClosedWithExitScheduled;
import static com.welsabex.screenlight.LightActivityTest.prefs;
import static com.welsabex.screenlight.LightActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    static AboutActivity open() {
        // setup() carries the activity through create, start, post-create, resume and visible, so
        // its rows and listeners exist before any click.
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    static View row(AboutActivity about, int index) {
        // Rows are addressed by position, so these tests pin down the order in itemList: update,
        // rate, site, channel.
        return about.itemList.getChildAt(index);
    }

    @Test
    public void rowsShowTitlesAndDoTheirActions() {
        AboutActivity about = open();
        assertEquals(about.getString(R.string.app_name) + " - V1.1.0", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        String[] titles = {about.getString(R.string.item_update), about.getString(R.string.item_grade),
                about.getString(R.string.item_site), about.getString(R.string.item_gzh) + "示例频道"};
        assertEquals(titles.length, about.itemList.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(about, i).findViewById(R.id.tv_title)).getText().toString());
            assertEquals(View.VISIBLE, row(about, i).findViewById(R.id.img_enter).getVisibility());
        }

        row(about, 0).performClick();
        assertEquals(about.getString(R.string.gzh_update, "示例频道"), ShadowToast.getTextOfLatestToast());
        row(about, 1).performClick();
        // Without checkActivities the shadow records any started intent, even one nothing could
        // handle, so the first store link is seen here.
        assertEquals("market://details?id=com.welsabex.screenlight", shadowOf(about).getNextStartedActivity().getDataString());
        row(about, 2).performClick();
        assertEquals("https://site.example", shadowOf(about).getNextStartedActivity().getDataString());
        row(about, 3).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例频道", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.has_copy, "示例频道"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateFallsBackToSecondStoreThenToast() {
        // With activity checks on, starting an intent that no activity resolves throws, and that
        // is what drives the rate row into its fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = open();
        row(about, 1).performClick();
        // Neither the market link nor the second store's scheme resolves yet, so no start is
        // recorded and the no_store toast shows.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals(about.getString(R.string.no_store), ShadowToast.getTextOfLatestToast());

        ComponentName store = new ComponentName("store.example", "store.example.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit starts only match filters carrying CATEGORY_DEFAULT; without it the fake store
        // still would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mstore");
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(store, filter);
        // Clearing toasts first lets the final null check prove that the successful second-store
        // launch shows none.
        ShadowToast.reset();
        row(about, 1).performClick();
        assertEquals("mstore", shadowOf(about).getNextStartedActivity().getScheme());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fadeSpeedFollowsStoredValueAndStoresCheckedTag() throws Exception {
        prefs().edit().putLong("SPD", 1234).apply();
        // 1234 matches no button's tag, so the group stays unchecked at -1.
        assertEquals(-1, ((RadioGroup) open().findViewById(R.id.spd)).getCheckedRadioButtonId());
        prefs().edit().putLong("SPD", 3000).apply();
        AboutActivity about = open();
        RadioGroup speeds = about.findViewById(R.id.spd);
        // 3000 is spd2's value and also the fade duration a fresh light uses when nothing is
        // stored.
        assertEquals(R.id.spd2, speeds.getCheckedRadioButtonId());
        about.findViewById(R.id.spd3).performClick();
        long tag = Long.parseLong((String) about.findViewById(R.id.spd3).getTag());
        assertEquals(tag, prefs().getLong("SPD", 0));
        // create() alone is enough, because the stored speed is already on the overlay's fade
        // animator before the activity starts.
        assertEquals(tag, ((LightActivity) LightActivityTest.launcherEntry().create().get()).overlay.animate().getDuration());
    }

    @Test
    public void backOrExitLabelEndsProcess() {
        // Two instances are needed because the back key finishes the first, which then cannot test
        // the label.
        AboutActivity byBack = open(), byLabel = open();
        press(byBack, KeyEvent.KEYCODE_BACK);
        assertClosedWithExitScheduled(byBack);
        byLabel.findViewById(R.id.tv_exit).performClick();
        assertClosedWithExitScheduled(byLabel);
    }
}
