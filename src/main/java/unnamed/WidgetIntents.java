/*
 * Builds the immutable PendingIntent that a widget tap fires, which opens the system battery usage
 * screen in a new task.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class WidgetIntents {

    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
