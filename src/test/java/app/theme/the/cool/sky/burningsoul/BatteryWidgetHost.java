/*
 * Drives one widget end to end under Robolectric, with native graphics on a 360x640 dp xxhdpi
 * screen. It adds the widget, redraws it at a chosen level, fires the scheduled alarm, redraws
 * again, saves the picture as a PNG, taps the widget and disables the provider, printing the
 * result of each step. redraw is shared with BatteryWidgetProviderTest. It pops the next started
 * service, so some start of WidgetUpdateService must be pending before each call.
 */
package app.theme.the.cool.sky.burningsoul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The start: plays the system and the launcher around one widget. mvn test -Dtest=BatteryWidgetHost -Dlevel=57 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = LauncherAppWidgetManager.class)
public class BatteryWidgetHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the system property level, as in -Dlevel=57. If it is unset or not a number, the
        // default is 57.
        int level = Integer.getInteger("level", 57);
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The first redraw relies on the service start that adding the widget leaves pending.
        int id = launcher.createWidget(BatteryWidgetProvider.class, R.layout.widget_main_3);
        redraw(launcher, id, level);
        // Firing the alarm's operation queues another WidgetUpdateService start, which the second
        // redraw consumes.
        alarms.peekNextScheduledAlarm().operation.send();
        Bitmap bitmap = redraw(launcher, id, level);
        // The path is relative to the working directory, so a target directory must exist there,
        // as it does in a Maven run.
        try (FileOutputStream out = new FileOutputStream("target/widget.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("level " + level + ", bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + " in target/widget.png, alarms " + alarms.getScheduledAlarms().size());
        // The click fires the widget's tap PendingIntent. Robolectric records the activity it
        // would start instead of launching it.
        launcher.getViewFor(id).performClick();
        System.out.println("tap started " + shadowOf(app).getNextStartedActivity());
        // onDisabled is called directly. The count printed next shows whether the alarm was
        // cancelled.
        launcher.getAppWidgetProviderFor(id).onDisabled(app);
        System.out.println("alarms after onDisabled " + alarms.getScheduledAlarms().size());
    }

    /** Sets the battery level, runs the update service that was started and returns the widget's picture. */
    static Bitmap redraw(ShadowAppWidgetManager launcher, int id, int level) {
        Application app = RuntimeEnvironment.getApplication();
        // Sticky, so the service's registerReceiver(null, ...) gets this intent back. Scale 100
        // makes the level equal to the percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, WidgetUpdateService.class), started.getComponent());
        // create() then startCommand(flags 0, startId 1) runs onStartCommand at once, so the
        // widget is redrawn before the next line reads it.
        Robolectric.buildService(WidgetUpdateService.class, started).create().startCommand(0, 1);
        // Assumes the widget's view is an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) launcher.getViewFor(id)).getDrawable()).getBitmap();
    }
}
