/*
 * Sets and clears a repeating one-minute alarm that starts WidgetUpdateService. enable and disable
 * build equal PendingIntents, so cancel finds and removes the alarm that enable set.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import app.theme.the.cool.sky.burningsoul.WidgetUpdateService;

public class WidgetScheduler {

    private static final long INTERVAL = DateUtils.MINUTE_IN_MILLIS;

    public static void enable(Context context) {
        // RTC rather than RTC_WAKEUP, so the alarm does not wake a sleeping device. The first
        // firing comes one interval from now.
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + INTERVAL, INTERVAL, operation(context));
    }

    public static void disable(Context context) {
        context.getSystemService(AlarmManager.class).cancel(operation(context));
    }

    private static PendingIntent operation(Context context) {
        Intent intent = new Intent(context, WidgetUpdateService.class);
        // Request code 0 and the same explicit intent give an equal PendingIntent on every call.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
