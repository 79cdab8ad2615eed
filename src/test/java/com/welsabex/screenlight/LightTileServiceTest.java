/*
 * Finds the quick-settings tile service the manifest declares for this package and builds it by
 * that class name. It then checks that listening resets the tile to inactive and that a click
 * opens the light.
 */
package com.welsabex.screenlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightTileServiceTest {

    @Test
    public void declaredTileShowsInactiveAndOpensLightInNewTask() throws Exception {
        Intent bind = new Intent(TileService.ACTION_QS_TILE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> tiles = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(bind, 0);
        // Exactly one service in the package must answer the tile bind action.
        assertEquals(1, tiles.size());
        TileService service = (TileService) Robolectric.buildService(
                Class.forName(tiles.get(0).serviceInfo.name).asSubclass(TileService.class), bind).create().get();
        // Forcing the tile active first gives the inactive check something to undo.
        service.getQsTile().setState(Tile.STATE_ACTIVE);
        service.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        service.onClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LightActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal NEW_TASK exactly, since the start comes from a service with no task
        // of its own.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
