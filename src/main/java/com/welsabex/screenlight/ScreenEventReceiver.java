/*
 * Broadcast receiver bound to a single LightActivity; every broadcast it gets, here screen on or
 * off, runs that activity's back handling, ending it and the process.
 */
package com.welsabex.screenlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenEventReceiver extends BroadcastReceiver {

    public final LightActivity activity;

    public ScreenEventReceiver(LightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onBackPressed();
    }

}
