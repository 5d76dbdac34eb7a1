/*
 * Checks the widget's picture, the band boundaries, the alarm schedule and the tap target, using
 * the same Robolectric setup as BatteryWidgetHost. The fields are built for each test instance, so
 * every test begins with a new widget whose creation leaves one service start pending. Each redraw
 * consumes one start. A test that redraws twice therefore starts the service again in between:
 * bandRule does this with requestUpdate, and scheduleRedrawsUntilRemoved does it by sending the
 * alarm.
 */
package app.theme.the.cool.sky.burningsoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = LauncherAppWidgetManager.class)
public class BatteryWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
    // Adding the widget runs onEnabled and onUpdate.
    private final int id = launcher.createWidget(BatteryWidgetProvider.class, R.layout.widget_main_3);

    private Bitmap redraw(int level) {
        return BatteryWidgetHost.redraw(launcher, id, level);
    }

    private int color(int drawable) {
        // The reference colour is the top-left pixel of the drawable, decoded on its own.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    /** The pixel just inside the band icon, 8% and 15% into the background from its corner at 54, 44. */
    private static int icon(Bitmap bitmap) {
        // Samples pixel (110, 103).
        return bitmap.getPixel(54 + 51 + 5, 44 + 54 + 5);
    }

    @Test
    public void updateDrawsLevelTextAndBandIcon() {
        Bitmap bitmap = redraw(57);
        // The pixel coordinates used in these tests assume this 748x448 size.
        assertEquals(748, bitmap.getWidth());
        assertEquals(448, bitmap.getHeight());
        // 57 falls in the 60 band.
        assertEquals(color(R.drawable.baterry_60), icon(bitmap));
        assertEquals(color(R.drawable.widget_bg_3), bitmap.getPixel(300, 350));
        boolean text = false;
        // Scans row 260 over x 460 to 693 for any pixel that exactly matches the level text
        // colour.
        for (int x = 460; x < 694; x++) {
            text |= bitmap.getPixel(x, 260) == app.getColor(R.color.battery_color_3);
        }
        assertTrue(text);
    }

    @Test
    public void bandRule() {
        // The boundary cases are: 20 is the top of the lowest band, 21 starts the next band, and
        // 100 is the top band. At 150 the sampled pixel shows only background, and -1 falls into
        // the lowest band.
        int[][] cases = {{20, R.drawable.baterry_20}, {21, R.drawable.baterry_40},
                {100, R.drawable.baterry_100}, {150, R.drawable.widget_bg_3}, {-1, R.drawable.baterry_20}};
        for (int[] c : cases) {
            // Adds one start on each pass, so a start is always pending when redraw pops the next
            // one.
            WidgetUpdateService.requestUpdate(app);
            assertEquals("level " + c[0], color(c[1]), icon(redraw(c[0])));
        }
    }

    @Test
    public void scheduleRedrawsUntilRemoved() throws Exception {
        redraw(57);
        // Creating the widget registered exactly one repeating alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.interval > 0);
        // This queues the start that the redraw at 90 consumes. 90 falls in the 100 band.
        alarm.operation.send();
        assertEquals(color(R.drawable.baterry_100), icon(redraw(90)));
        launcher.getAppWidgetProviderFor(id).onDisabled(app);
        // onDisabled must have cancelled the only alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void tapOpensBatteryUsage() {
        redraw(57);
        // Robolectric records the activity the tap would open.
        launcher.getViewFor(id).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
    }
}
