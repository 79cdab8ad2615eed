/*
 * Turns the device into a light: a white full-screen view fades in while the window brightness is
 * set from the saved "SPB" value. Volume keys scale that brightness, which is clamped and saved
 * back. An upward swipe, a screen on/off broadcast or back ends the activity and the process, and
 * the logo opens AboutActivity. Both activities share the "common" preferences.
 */
package com.welsabex.screenlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LightActivity extends Activity {

    /**
     * The Handler posts to the calling thread's looper; the 300 ms delay lets the pending finish
     * run before the process is killed.
     */
    public static void exitProcess(){
        new Handler().postDelayed(() -> {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Swipes and screen broadcasts can call this many times, so the guard schedules the exit
        // only once.
        if(isFinishing()) return;
        this.finish();
        exitProcess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(screenReceiver);
    }

    public View overlay ;
    public BroadcastReceiver screenReceiver = new ScreenEventReceiver(this);
    /**
     * Mirrors the window's screenBrightness as last set by setBrightness.
     */
    public float brightness;
    public SharedPreferences prefs ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs = getSharedPreferences("common", Context.MODE_PRIVATE);
        // Default 1F is full brightness; prefs must be set here before fadeIn reads the duration.
        setBrightness(prefs.getFloat("SPB", 1F));
        setupViews();
        fadeIn();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts are only delivered to receivers registered at runtime;
        // either one ends the app.
        registerReceiver(screenReceiver, filter);
    }

    public void setupViews(){
        overlay = new View(this);
        overlay.setBackgroundColor(Color.WHITE);
        // Starts fully transparent so fadeIn can raise it to opaque.
        overlay.setAlpha(0F);
        this.setContentView(overlay);
        try {
            View view=overlay;
            // Walks up the parents clearing fitsSystemWindows so the white fills behind the system
            // bars; the walk ends at a null parent or at one that is not a View, where the cast
            // throws and the catch stops it.
            while (view != null) {
                view.setFitsSystemWindows(false);
                view = (View) view.getParent();
            }
        } catch (Exception ignore) { }
        swipeThreshold = dpToPx(80);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.ic_launcher);
        // Opening the about screen finishes this one, so only one of them is alive at a time.
        logo.setOnClickListener(view ->{
            startActivity(new Intent(this, AboutActivity.class));
            finish();
        });
        int p = dpToPx(16);
        logo.setPadding(p, p, p, p);
        int wh = dpToPx(60);
        // Added to the decor view rather than the content, so the 60 dp logo floats at the bottom
        // centre over the overlay.
        decorView.addView(logo, new FrameLayout.LayoutParams(wh, wh, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
    }

    public void fadeIn(){
        long duration =  prefs.getLong("SPD", 3000);
        // Duration is in milliseconds; the accelerating curve keeps the light dim at first and
        // brightens faster at the end.
        overlay.animate().setInterpolator(new AccelerateInterpolator()).setDuration(duration).alpha(1F).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            brightnessUp();
            return true;
        }else if(keyCode ==  KeyEvent.KEYCODE_VOLUME_DOWN){
            brightnessDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public float touchStartX , touchStartY;
    public int swipeThreshold;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch gestures are passed on untouched.
        if(event.getPointerCount()>1) return super.onTouchEvent(event);
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so an upward swipe has negative dy; at density 2 the threshold
                // is 160 px, and a move from y=900 to y=700 with dx=30 gives dy=-200, which ends
                // the app.
                float dx = event.getX() - touchStartX, dy = event.getY() - touchStartY;
                if(dy < -swipeThreshold && Math.abs(dx) < swipeThreshold){
                    onBackPressed();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Dividing by 0.75 undoes one step down: 0.5625 goes back to 0.75.
     */
    public void brightnessUp(){
        saveBrightness(brightness/0.75F);
    }

    public void brightnessDown(){
        saveBrightness(brightness * 0.75F);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 2.75 gives 44.5,
     * which becomes 44.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp*density + 0.5f);
    }

    /**
     * Neither clamps nor saves; the brightness applies only to this window.
     */
    public void setBrightness(float f){
        brightness = f;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = f;
        getWindow().setAttributes(params);
    }

    public void saveBrightness(float f){
        // Stepping down from 1 gives 0.75, 0.5625, 0.421875, 0.31640625 and 0.2373046875, just
        // above the floor; the next step, about 0.178, is raised to the floor.
        if(f < 0.237304687f) f = 0.237304687f;
        else if(f > 1F) f = 1F;
        setBrightness(f);
        prefs.edit().putFloat("SPB", f).apply();
    }

}
