package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.theme.the.cool.sky.burningsoul.WidgetUpdateService;

public class WidgetScheduler {

    private static final long INTERVAL = 60 * 1000L;

    public static void enable(Context context) {
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + INTERVAL, INTERVAL, operation(context));
    }

    public static void disable(Context context) {
        context.getSystemService(AlarmManager.class).cancel(operation(context));
    }

    private static PendingIntent operation(Context context) {
        Intent intent = new Intent(context, WidgetUpdateService.class);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
