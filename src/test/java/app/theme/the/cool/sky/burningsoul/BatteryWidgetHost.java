package app.theme.the.cool.sky.burningsoul;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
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
        int level = Integer.getInteger("level", 57);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        int id = launcher.createWidget(BatteryWidgetProvider.class, R.layout.widget_main_3);
        runStartedService(app);
        alarms.peekNextScheduledAlarm().operation.send();
        runStartedService(app);

        View view = launcher.getViewFor(id);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.widget_3)).getDrawable()).getBitmap();
        try (FileOutputStream out = new FileOutputStream("target/widget.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("level " + level + ", bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + " in target/widget.png, alarms " + alarms.getScheduledAlarms().size());
        view.performClick();
        System.out.println("tap started " + shadowOf(app).getNextStartedActivity());
        launcher.getAppWidgetProviderFor(id).onDisabled(app);
        System.out.println("alarms after onDisabled " + alarms.getScheduledAlarms().size());
    }

    private static void runStartedService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WidgetUpdateService.class, intent).create().startCommand(0, 1);
    }
}
