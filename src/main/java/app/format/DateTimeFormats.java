/*
 * Formats millisecond timestamps with Android's DateFormat, choosing a 24-hour or 12-hour pattern
 * from the device setting and lowering the AM/PM marker in 12-hour output.
 */
package app.format;

import android.content.Context;
import android.text.format.DateFormat;

public abstract class DateTimeFormats {

    public static String formatDate(String format, long timeInMillis) {
        return DateFormat.format(format, timeInMillis).toString();
    }

    public static String formatTime(Context context, long timeInMillis) {
        if (DateFormat.is24HourFormat(context)) {
            return formatDate("H:mm", timeInMillis);
        } else {
            // The whole string can be lowercased because "h:mm a" has letters only in the marker,
            // so "3:05 PM" becomes "3:05 pm".
            return formatDate("h:mm a", timeInMillis).toLowerCase();
        }
    }

    public static String formatDateTime(Context context, long timeInMillis) {
        if (DateFormat.is24HourFormat(context)) {
            return formatDate("d MMM H:mm", timeInMillis);
        } else {
            // Replace is used instead of lowercasing so the month abbreviation keeps its capital,
            // turning "5 Mar 3:05 PM" into "5 Mar 3:05 pm".
            return formatDate("d MMM h:mm a", timeInMillis)
                    .replace("AM", "am")
                    .replace("PM", "pm");
        }
    }

    public abstract void onFailure(final Throwable error);
}
