/*
 * Quick Settings tile that launches LightActivity as a new task and collapses the panel; the tile
 * is reset to inactive each time it is shown.
 */
package com.welsabex.screenlight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

@SuppressLint("NewApi")
public class LightTileService extends TileService {

    @Override
    public IBinder onBind(Intent intent) {
        try {
            return super.onBind(intent);
        } catch (Throwable e) {
            return null;
        }
    }


    @Override
    public void onClick() {
        Intent intent = new Intent(this, LightActivity.class);
        // Starting an activity from a service context needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        collapseStatusBar();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartListening(){
        try{
            getQsTile().setState(Tile.STATE_INACTIVE);
            getQsTile().updateTile();
        }catch (Exception e){}
    }

    /**
     * Calls the hidden collapsePanels method through reflection; any failure leaves the panel
     * open.
     */
    public void collapseStatusBar() {
        Object service = getSystemService("statusbar");
        if(service == null) return;
        try {
            Class.forName("android.app.StatusBarManager").getMethod("collapsePanels").invoke(service);
        }catch (Throwable ignored){}
    }

}
