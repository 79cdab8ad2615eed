/*
 * Exercises the screen-light activity that the launcher opens, and exports helpers the other tests
 * reuse. These helpers build the activity from the real launcher intent, read the "common"
 * preferences, press keys, inject touches and check the delayed exit. The tests cover the fade-in,
 * window brightness and keep-screen-on flag, volume-key brightness stored as SPB, the back key, a
 * one-finger upward swipe, the screen-off broadcast and the bottom logo. Every closing path is
 * checked the same way: the activity is finishing and a task is queued on the main looper 300 ms
 * ahead.
 */
package com.welsabex.screenlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {

    /** Builds the activity that the package's launcher entry names, with the launcher's intent. */
    static ActivityController<? extends Activity> launcherEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is taken from the manifest's launch intent rather than named directly, so the
        // cast in open() fails if the launcher entry points elsewhere. A package with no launch
        // entry gives a null intent and fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent);
    }

    static LightActivity open() throws Exception {
        return (LightActivity) launcherEntry().setup().get();
    }

    static SharedPreferences prefs() {
        // Robolectric starts each test with empty preferences, so any value read back was written
        // during that test; the app keeps brightness under SPB and fade speed under SPD.
        return RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    /** Checks that the process exit is due 300 ms from now. The looper must never run that far. */
    static void assertClosedWithExitScheduled(Activity activity) {
        assertTrue(activity.isFinishing());
        // This holds only while the paused main looper's clock has not moved since the exit was
        // posted; idling past it would also shift uptimeMillis.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 300), shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime());
    }

    /** Presses and releases a key; true when the press was consumed. */
    static boolean press(Activity activity, int keyCode) {
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return consumed;
    }

    static void touch(Activity activity, int action, float x, float y) {
        // Builds a single-pointer event with zero down and event times and no meta state.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void launcherOpensWhiteLightFadingInAtStoredBrightness() throws Exception {
        ActivityController<? extends Activity> controller = launcherEntry().create();
        LightActivity activity = (LightActivity) controller.get();
        // After create only, the overlay is still transparent while its fade animator already
        // holds the default 3000 ms.
        assertEquals(0F, activity.overlay.getAlpha(), 0F);
        assertEquals(3000, activity.overlay.animate().getDuration());
        controller.start().resume().visible();
        assertEquals(1F, activity.overlay.getAlpha(), 0F);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // With nothing stored, brightness starts at full.
        assertEquals(1F, window.screenBrightness, 0F);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The logo is the last child added to the decor view.
        FrameLayout.LayoutParams logo = (FrameLayout.LayoutParams) decor.getChildAt(decor.getChildCount() - 1).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, logo.gravity);
    }

    @Test
    public void volumeKeysSetStoredBrightness() throws Exception {
        LightActivity activity = open();
        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0.75F, activity.getWindow().getAttributes().screenBrightness, 1e-6F);
        // A second instance reads the stored 0.75, so the level survives a relaunch.
        assertEquals(0.75F, open().getWindow().getAttributes().screenBrightness, 1e-6F);
        assertTrue(press(activity, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1F, prefs().getFloat("SPB", 0F), 1e-6F);
    }

    @Test
    public void brightnessStaysBetweenFloorAndFull() throws Exception {
        LightActivity activity = open();
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1F, prefs().getFloat("SPB", 0F), 0F);
        for (int i = 0; i < 6; i++) press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        // 0.237304687 is 0.75 to the fifth power: five presses each scale the level by 0.75 from
        // 1, and the sixth leaves it at that floor.
        assertEquals(0.237304687F, activity.getWindow().getAttributes().screenBrightness, 0F);
        assertEquals(0.237304687F, prefs().getFloat("SPB", 0F), 0F);
    }

    @Test
    public void backClosesLight() throws Exception {
        LightActivity activity = open();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertClosedWithExitScheduled(activity);
    }

    @Test
    public void onlyOneFingerUpwardSwipeClosesLight() throws Exception {
        LightActivity activity = open();
        touch(activity, MotionEvent.ACTION_DOWN, 100, 300);
        // This move rises 200 px but also drifts 80 dp sideways, and it must not close the light.
        touch(activity, MotionEvent.ACTION_MOVE, 100 + activity.dpToPx(80), 100);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[1].x = 100;
        // Two pointers, ids 0 and 1, both at x 100 and y 0, rise 300 px from the down point; a
        // two-finger move must not close either.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(activity.isFinishing());
        // One finger moving 81 dp up with 50 px drift is enough to close.
        touch(activity, MotionEvent.ACTION_MOVE, 150, 300 - activity.dpToPx(81));
        assertClosedWithExitScheduled(activity);
    }

    @Test
    public void screenBroadcastClosesLightAndDestroyUnregisters() throws Exception {
        ActivityController<? extends Activity> controller = launcherEntry().setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast reaches the registered receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertClosedWithExitScheduled(controller.get());
        controller.destroy();
        // An empty receiver list after destroy shows the screen-off receiver was unregistered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void logoOpensAboutAndClosesLight() throws Exception {
        LightActivity activity = open();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
