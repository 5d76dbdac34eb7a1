/*
 * Draws a battery widget for the home screen into one bitmap and pushes it to every placed
 * instance of this provider. onUpdate only asks WidgetUpdateService for an update, while
 * updateWidget stores the level, redraws and publishes. The bitmap, canvas, click intent and level
 * are static and shared by all calls. drawBackground and drawBattery draw onto the canvas that
 * renderBitmap creates, so they must run after it. Enabling and disabling turn the scheduler on
 * and off, and disabling also frees the bitmap.
 */
package app.theme.the.cool.sky.burningsoul;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.RemoteViews;

import unnamed.DateTimeText;
import unnamed.ScreenUtils;
import unnamed.FontCache;
import unnamed.WidgetIntents;
import unnamed.WidgetScheduler;

public class BatteryWidgetProvider extends AppWidgetProvider {


    /**
     * Level read by drawBattery. refreshDisplay overwrites it on every updateWidget call.
     */
    public static int batteryLevel;
    /**
     * Created lazily in renderBitmap and reused on later updates. releaseBitmaps recycles it and
     * sets it to null, so the next render allocates a new one.
     */
    private static Bitmap bitmap;
    private static Canvas canvas;
    /**
     * Guards pendingIntent so it is created only on the first buildViews. releaseBitmaps does not
     * reset it.
     */
    private static boolean initialized = false;

    private static PendingIntent pendingIntent;

    /**
     * 0.6481481 of the screen width, capped at 700 px. On a 1080 px screen this is
     * round(699.99995) = 700, and on a 720 px screen it is round(466.67) = 467.
     */
    private static final int widgetWidth = Math.min(Math.round(ScreenUtils.getScreenWidth() * 0.6481481f),700);
    /**
     * Height is 4/7 of the width, so a width of 700 gives 400.
     */
    private static final int widgetHeight = (int) (widgetWidth * 0.5714286f);
    /**
     * Margin added on every side of the bitmap, so the bitmap is widgetWidth + 2·padding wide.
     */
    private static final int padding = ScreenUtils.dpToPx(8.0f);

    private static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    private static LoadState loadState = LoadState.UNKOWN;


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids are ignored here, because pushViews later updates every instance through the
        // ComponentName.
        WidgetUpdateService.requestUpdate(context);
    }



    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

    }

    @Override
    public void onEnabled(Context context) {
        WidgetScheduler.enable(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The bitmap is freed before the scheduler is stopped.
        releaseBitmaps();
        WidgetScheduler.disable(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    public static void updateWidget(Context context,int batteryLevel) {
        pushViews(context, buildViews(context,batteryLevel));
    }

    private static void releaseBitmaps() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }

    private static RemoteViews buildViews(Context context,int batteryLevel) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_3);
        // Must run before renderBitmap, because drawBattery reads the static level that this call
        // stores.
        refreshDisplay(context,batteryLevel);

        // The same shared bitmap object is handed over on each update.
        views.setImageViewBitmap(R.id.widget_3, renderBitmap(context));

        if (!initialized) {
            pendingIntent = WidgetIntents.createPendingIntent(context);
            initialized = true;
        }
        views.setOnClickPendingIntent(R.id.widget_3, pendingIntent);

        return views;
    }

    private static void refreshDisplay(Context context,int batteryLevel) {

        DateTimeText.getInstance().formatTime("hh", "mm");
        BatteryWidgetProvider.batteryLevel = batteryLevel;
        DateTimeText.getInstance().formatDate("MMMM", "d", "yyyy");
        DateTimeText.getInstance().formatForContext(context);
        DateTimeText.getInstance().formatWeekday("EEEE");
    }



    private static Bitmap renderBitmap(Context context) {
        // The size is fixed at class load, so the bitmap is never rebuilt for a new size.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(widgetWidth + padding * 2, widgetHeight + padding * 2, Bitmap.Config.ARGB_8888);
        }
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        // Clears the previous frame so old percentage text does not show through.
        bitmap.eraseColor(Color.TRANSPARENT);

        drawBackground(context);

        return bitmap;
    }

    private static void drawBackground(final Context context) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        Matrix matrix = new Matrix();
        // A scale of 1,1 keeps the copy the same size as the decoded resource.
        matrix.postScale(1, 1);

// Create a new bitmap from the original using the matrix to transform the result
        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

        // Centers the background inside the padded area. If the background is wider than
        // widgetWidth, the offset goes negative and the edges are clipped.
        canvas.drawBitmap(resizedBitmap,padding+(widgetWidth - resizedBitmap.getWidth()) / 2,padding + (widgetHeight - resizedBitmap.getHeight()) / 2, paint);
        drawBattery(context);

    }


    public static void drawBattery(Context  context) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);

        Bitmap b20 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_20);
        Bitmap b40 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_40);
        Bitmap b60 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_60);
        Bitmap b80 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_80);
        Bitmap b100 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_100);

        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);

// Create a new bitmap from the original using the matrix to transform the result
        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

        // Recomputes the background's origin from the same resource, so the text and image
        // positions below are relative to the background.
        int startX = padding+(widgetWidth - resizedBitmap.getWidth()) / 2;
        int startY = padding+(widgetHeight - resizedBitmap.getHeight()) / 2;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();

        paint.setTypeface(FontCache.getTypeface(context,context.getResources().getString(R.string.battery_font_type_3)));
        paint.setColor(context.getResources().getColor(R.color.battery_color_3));
        paint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_3));

        paint.setTextAlign(Paint.Align.CENTER);

        String text = (batteryLevel + "%");
        paint.getTextBounds(text, 0, text.length(), bounds);

        // The text is centered horizontally at 82% of the background width, with its baseline at
        // 65% of the height. For a 400 px wide background this is 328 px from startX.
        canvas.drawText(text, startX + (int) (resizedBitmap.getWidth() * 82 / 100f), startY + (int) (resizedBitmap.getHeight() * 65/ 100f), paint);

        // Bands are 20 wide. 55 falls in the 41–60 band and draws b60, while 0 and negative values
        // draw b20 and values above 100 draw no image. Each image's top-left corner sits at 8% and
        // 15% of the background size.
        if(batteryLevel <= 20){
            canvas.drawBitmap(b20, startX + (int) (resizedBitmap.getWidth() * 8 / 100f), startY + (int) (resizedBitmap.getHeight() * 15 / 100f), paint);
        }
        if(batteryLevel > 20 && batteryLevel <= 40){
            canvas.drawBitmap(b40, startX + (int) (resizedBitmap.getWidth() * 8 / 100f), startY + (int) (resizedBitmap.getHeight() * 15 / 100f), paint);
        }
        if(batteryLevel > 40 && batteryLevel <= 60){
            canvas.drawBitmap(b60, startX + (int) (resizedBitmap.getWidth() * 8 / 100f), startY + (int) (resizedBitmap.getHeight() * 15 / 100f), paint);
        }
        if(batteryLevel > 60 && batteryLevel <= 80){
            canvas.drawBitmap(b80, startX + (int) (resizedBitmap.getWidth() * 8 / 100f), startY + (int) (resizedBitmap.getHeight() * 15 / 100f), paint);
        }
        if(batteryLevel > 80 && batteryLevel <= 100){
            canvas.drawBitmap(b100, startX + (int) (resizedBitmap.getWidth() * 8 / 100f), startY + (int) (resizedBitmap.getHeight() * 15 / 100f), paint);
        }
    }


    private static void pushViews(Context context, RemoteViews views) {
        ComponentName widget = new ComponentName(context, BatteryWidgetProvider.class);
        // Replaces the views of every widget instance belonging to this provider.
        AppWidgetManager.getInstance(context).updateAppWidget(widget, views);
    }

    enum LoadState {
        UNKOWN,
        LOADDING,
        SUCESSED,
        FAILED
    }
}
