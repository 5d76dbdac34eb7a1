/*
 * Formats the current moment as text. A single shared instance joins caller-supplied
 * SimpleDateFormat pattern pieces with fixed separators and formats the time now in the default
 * locale, or uses the system's 12/24-hour setting for a Context.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeText {

    private static final DateTimeText instance = new DateTimeText();

    public static DateTimeText getInstance() {
        return instance;
    }

    public String formatTime(String hourPattern, String minutePattern) {
        // Hour "HH" and minute "mm" join as "HH:mm", which gives text such as 09:05.
        return format(hourPattern + ":" + minutePattern);
    }

    public String formatDate(String monthPattern, String dayPattern, String yearPattern) {
        return format(monthPattern + " " + dayPattern + ", " + yearPattern);
    }

    public String formatWeekday(String pattern) {
        return format(pattern);
    }

    public String formatForContext(Context context) {
        return DateFormat.getTimeFormat(context).format(new Date());
    }

    private static String format(String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
