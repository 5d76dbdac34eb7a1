// Stands in for the launcher's widget service: Robolectric's AppWidgetManager lacks the
// provider-wide update, so this one hands the views to every widget of that provider.
package app.theme.the.cool.sky.burningsoul;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class LauncherAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Resolves the provider to its widget ids and reuses the per-id update. If no widget of
        // that provider is placed, the id array is empty and nothing is drawn.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
