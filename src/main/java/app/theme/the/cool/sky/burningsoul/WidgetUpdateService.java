/*
 * A started service that reads the battery level from the sticky battery broadcast, turns it into
 * a percentage, passes it to BatteryWidgetProvider.updateWidget and then stops itself. It is
 * started by requestUpdate and by the alarm that WidgetScheduler sets.
 */
package app.theme.the.cool.sky.burningsoul;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class WidgetUpdateService extends Service {

    public static void requestUpdate(Context context) {
        context.startService(new Intent(context, WidgetUpdateService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Multiplying before dividing keeps integer division from rounding small ratios down to 0.
        // For example, level 57 on scale 100 gives 5700 / 100 = 57.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        BatteryWidgetProvider.updateWidget(this, level);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
