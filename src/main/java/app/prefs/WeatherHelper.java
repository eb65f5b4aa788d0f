/*
 * Static helpers for a weather app, plus abstract hooks that subclasses implement. The helpers
 * cover index and range checks with readable messages, theme-aware resource lookups, log tags, and
 * the quiet-hours window stored in the "mainSettings" preferences. The main data path starts in
 * fetchWeather, which downloads a response, caches it as a file in the cache directory and parses
 * it into a WeatherReport; loadCachedWeather rebuilds a report from that file.
 * showWeatherNotifications takes a report, refreshes every home-screen widget through
 * updateWidgets, then posts ongoing, alert, next-hour and day/night notifications, all built by
 * buildNotification. State shared between calls lives in the "mainSettings", "tempSettings",
 * "severeAlertSettings" and "widgetSettings" preference files and in the cached response file.
 */
package app.prefs;

import androidx.core.app.NotificationCompat.BigTextStyle;
import app.billing.ChannelHelper;
import androidx.appcompat.widget.TintTypedArray;
import app.callbacks.AppHelpers;
import app.channels.NotificationChannels;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.format.DateTimeFormats;
import app.helpers.AppHelper;
import app.icons.IconSpec;
import util.FileUtil;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import model.CurrentConditions;
import model.DailyForecast;
import app.model.KeyedItem;
import app.model.NextHourForecast;
import model.WeatherAlert;
import app.model.WeatherReport;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.window.BackEvent;

import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.galderen.weather_forecast.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

/**
 * Abstract only for the instance hooks declared at the end; every helper above them is static and
 * needs no instance.
 */
public abstract class WeatherHelper {
    /**
     * Static and shared by all callers; volatile makes a newly assigned list visible to other
     * threads, but the ArrayList itself has no synchronization, so reading and writing its
     * contents from several threads needs outside locking.
     */
    public static volatile ArrayList cachedList;

    /**
     * Maps stored integer codes to scale types: 0 FIT_XY, 1 FIT_START, 2 FIT_CENTER, 3 FIT_END, 5
     * CENTER_CROP, 6 CENTER_INSIDE. Any other value, including 4 and negative numbers, falls
     * through to CENTER.
     */
    public static ImageView.ScaleType toScaleType(int i) {
        if (i == 0) {
            return ImageView.ScaleType.FIT_XY;
        }
        if (i == 1) {
            return ImageView.ScaleType.FIT_START;
        }
        if (i == 2) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if (i == 3) {
            return ImageView.ScaleType.FIT_END;
        }
        // Every code except 5 reaches this branch, where 6 is split from all the rest.
        if (i != 5) {
            int i2 = 1 >> 6;
            return i != 6 ? ImageView.ScaleType.CENTER : ImageView.ScaleType.CENTER_INSIDE;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Returns a new array of exactly i elements, copying as many leading values as fit and
     * zero-filling the remainder. For example, [1, 2, 3] with i = 5 gives [1, 2, 3, 0, 0], and
     * with i = 2 gives [1, 2]. A negative length throws IllegalArgumentException, and a null array
     * throws NullPointerException when its length is read.
     */
    public static float[] copyFloats(float[] array, int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        int length = array.length;
        if (length >= 0) {
            // Copying min(i, length) elements keeps arraycopy inside the bounds of both the source
            // and the new array.
            int min = Math.min(i, length);
            float[] fArr = new float[i];
            System.arraycopy(array, 0, fArr, 0, min);
            return fArr;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Formats the message only when the tag is loggable at level 3 (Log.DEBUG), so String.format
     * costs nothing when debug logging is off. The tag goes through logTag, so it gets the same
     * prefix and length limit as logError.
     */
    public static void logDebug(String str, String str2, Object obj) {
        String logTag = logTag(str);
        if (Log.isLoggable(logTag, 3)) {
            Log.d(logTag, String.format(str2, obj));
        }
    }

    /**
     * Passes when 0 <= index <= size <= length, reading index as the start of a span, size as its
     * end and length as the total. On failure, the message names the first broken rule: start out
     * of range, then end out of range, then end before start. For example, checkRange(2, 1, 5)
     * keeps both bounds within 0..5, so it reports "end index (1) must not be less than start
     * index (2)".
     */
    public static void checkRange(int index, int size, int length) {
        if (index < 0 || size < index || size > length) {
            throw new IndexOutOfBoundsException(index < 0 || index > length ? describeIndexError(index, length, "start index") : size < 0 || size > length ? describeIndexError(size, length, "end index") : app.view2.WeatherHelper.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(size), Integer.valueOf(index)));
        }
    }

    /**
     * Builds the message for one bound that is out of range. A negative value is reported first. A
     * negative size throws IllegalArgumentException instead of returning text. Otherwise the value
     * is over the size; for example, (7, 5, "start index") gives "start index (7) must not be
     * greater than size (5)".
     */
    public static String describeIndexError(int i, int i2, String str) {
        if (i < 0) {
            return app.view2.WeatherHelper.lenientFormat("%s (%s) must not be negative", str, Integer.valueOf(i));
        }
        if (i2 < 0) {
            throw new IllegalArgumentException("negative size: " + i2);
        }
        return app.view2.WeatherHelper.lenientFormat("%s (%s) must not be greater than size (%s)", str, Integer.valueOf(i), Integer.valueOf(i2));
    }

    /**
     * Unit codes "si" and "uk" keep the value as is; any other code converts Celsius to Fahrenheit
     * as d * 1.8 + 32. The int cast truncates toward zero, so 21.7 gives 71.06 and then 71, and
     * -0.5 gives 31.1 and then 31. A null unit code throws NullPointerException.
     */
    public static int convertTemperature(double d, String str) {
        return (str.equals("si") || str.equals("uk")) ? (int) d : (int) ((d * 1.8d) + 32.0d);
    }

    /**
     * A font scale of exactly 1.3 already counts as large.
     */
    public static boolean isLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Reads a dimension that may be given as a reference to a theme attribute. TypedValue type 2
     * is TYPE_ATTRIBUTE, meaning data holds an attribute id. In that case the id is resolved
     * against the current theme before the pixel size is read. Any other value type is read
     * directly, and i2 is the default when nothing resolves.
     */
    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int i, int i2) {
        TypedValue typedValue = new TypedValue();
        if (!typedArray.getValue(i, typedValue) || typedValue.type != 2) {
            return typedArray.getDimensionPixelSize(i, i2);
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, i2);
        // The temporary styled-attributes array must be recycled after its single value is read.
        obtainStyledAttributes.recycle();
        return dimensionPixelSize;
    }

    /**
     * Prefers loading the drawable by resource id through the view2 helper. It falls back to the
     * TypedArray's own getDrawable when the attribute is absent, has no resource id (an inline
     * value reports 0), or the helper returns null.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Drawable loadCompatDrawable = app.view2.WeatherHelper.loadDrawable(context, resourceId);
                if (loadCompatDrawable != null) {
                    return loadCompatDrawable;
                }
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Same lookup as getColorStateListFromArray, but for a TintTypedArray. Loading by resource id
     * through ContextCompat lets color state lists that use theme attributes resolve against the
     * context's theme; otherwise the wrapper's own getColorStateList is the fallback.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray binding, int i) {
        TypedArray typedArray = binding.getWrappedTypeArray();
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return binding.getColorStateList(i);
    }

    /**
     * Prefers a ContextCompat lookup by resource id and falls back to the TypedArray's plain
     * getColorStateList when the attribute has no resource id or the lookup returns null.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Valid indexes satisfy 0 <= i < size. A negative index is reported before the size is
     * checked. A negative size with a non-negative index throws IllegalArgumentException rather
     * than IndexOutOfBoundsException. For example, checkIndex(3, 3) fails with "index (3) must be
     * less than size (3)".
     */
    public static void checkIndex(int i, int size) {
        if (i < 0 || i >= size) {
            String formatMessage;
            if (i < 0) {
                formatMessage = app.view2.WeatherHelper.lenientFormat("%s (%s) must not be negative", "index", Integer.valueOf(i));
            } else if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            } else {
                formatMessage = app.view2.WeatherHelper.lenientFormat("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(size));
            }
            throw new IndexOutOfBoundsException(formatMessage);
        }
    }

    /**
     * Level 6 is Log.ERROR; the message and exception are passed through unformatted.
     */
    public static void logError(String str, String str2, Exception exception) {
        String logTag = logTag(str);
        if (Log.isLoggable(logTag, 6)) {
            Log.e(logTag, str2, exception);
        }
    }

    /**
     * Substitutes each "%s" in the template with the next argument, in order, and never throws
     * because of an argument. The first loop turns every argument into a String in place, which
     * overwrites the caller's varargs array. The second loop splices those strings into the
     * template. For example, ("%s of %s", "a") gives "a of %s", and ("x=%s", 1, 2) gives "x=1
     * [2]".
     */
    public static String formatMessage(String template, Object... args) {
        int i = 0;
        int i2 = 0;
        int length;
        while (true) {
            length = args.length;
            if (i2 >= length) {
                break;
            }
            Object arg = args[i2];
            String str;
            if (arg == null) {
                str = "null";
            } else {
                // If an argument's toString throws, the argument is replaced by
                // "<ClassName@hexHash threw ExceptionClass>". The failure is logged at WARNING
                // through java.util.logging, so one bad argument cannot stop the message from
                // being built.
                try {
                    str = arg.toString();
                } catch (Exception e) {
                    String cname = arg.getClass().getName();
                    String hash = Integer.toHexString(System.identityHashCode(arg));
                    // The builder capacities are only size hints: one character for "@", then 8
                    // for "<" plus " threw " and 1 more for ">".
                    int capacity = cname.length() + 1;
                    int hashLength = String.valueOf(hash).length();
                    String s = new StringBuilder(capacity + hashLength).append(cname).append("@").append(hash).toString();
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(s), e);
                    String eCname = e.getClass().getName();
                    int prefixLength = s.length() + 8;
                    int totalLength = eCname.length() + prefixLength + 1;
                    str = new StringBuilder(totalLength).append("<").append(s).append(" threw ").append(eCname).append(">")
                            .toString();
                }
            }
            // The second loop appends args[i] as it stands, so the string produced here is what
            // gets spliced into the template.
            args[i2] = str;
            i2++;
        }
        int templateLength = template.length();
        // The initial capacity reserves about 16 characters per argument; the builder still grows
        // if the arguments are longer.
        StringBuilder builder = new StringBuilder(templateLength + length * 16);
        int position = 0;
        int argCount;
        while (true) {
            argCount = args.length;
            if (i >= argCount) {
                break;
            }
            // The search resumes after the last placeholder, so a "%s" that appears inside an
            // inserted argument is never expanded again. Other "%" sequences in the template are
            // copied literally.
            int indexOf = template.indexOf("%s", position);
            if (indexOf == -1) {
                break;
            }
            builder.append(template, position, indexOf);
            builder.append(args[i]);
            i++;
            position = indexOf + 2;
        }
        // Copies the template text after the last used placeholder, including any "%s" left over
        // when there were fewer arguments.
        builder.append(template, position, template.length());
        // Arguments left over after the placeholders run out are listed at the end in square
        // brackets, separated by commas.
        if (i < argCount) {
            builder.append(" [");
            builder.append(args[i]);
            for (int i3 = i + 1; i3 < args.length; i3++) {
                builder.append(", ");
                builder.append(args[i3]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Prefixes "TRuntime." to the tag. Before API 26, tags longer than 23 characters are rejected
     * by Log.isLoggable, so the tag is cut to 23 characters there. With the 9-character prefix,
     * names of up to 14 characters survive whole on those versions.
     */
    public static String logTag(String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            str = "TRuntime.".concat(str);
            return str.length() > 23 ? str.substring(0, 23) : str;
        } else {
            return "TRuntime.".concat(str);
        }
    }

    /**
     * Before API 33 there is no runtime notification permission, so the answer is always true.
     * From API 33 on, the runtime grant is checked, and 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean canPostNotifications(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Matching is exact and case-sensitive: "extreme", "severe" and "unknown" all share the red
     * color, and anything unrecognised gets white. A null severity throws NullPointerException
     * from the string switch.
     */
    public static int getSeverityColor(Context context, String str) {
        switch (str) {
            case "extreme":
            case "severe":
            case "unknown":
                return context.getColor(R.color.alert_red);
            case "moderate":
                return context.getColor(R.color.alert_orange);
            case "minor":
                return context.getColor(R.color.alert_yellow);
            default:
                return context.getColor(R.color.colorWhite);
        }
    }

    /**
     * Returns true outside the user's quiet window and false inside it. When "shouldSleep" is off,
     * it returns true straight away. Times are compared as minutes since midnight, with defaults
     * of 00:00 for night and 06:00 for morning. For example, night 22:30 (1350) and morning 06:00
     * (360) put 23:00 (1380) and 05:00 (300) inside the window, while 12:00 (720) is outside it.
     */
    public static boolean isNotSleeping(Context context) {
        SharedPreferences prefs = AppSettings.mainSettings(context);
        boolean sleeping = false;
        if (!prefs.getBoolean("shouldSleep", false)) {
            return true;
        }
        int nightHour = context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getInt("nightHour", 0);
        int nightMinute = context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getInt("nightMinute", 0);
        int morningHour = AppSettings.mainSettings(context).getInt("morningHour", 6);
        int morningMinute = context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getInt("morningMinute", 0);
        int night = nightHour * 60 + nightMinute;
        int morning = morningHour * 60 + morningMinute;
        Calendar instance = Calendar.getInstance();
        int hourMinutes = instance.get(Calendar.HOUR_OF_DAY) * 60;
        int now = instance.get(Calendar.MINUTE) + hourMinutes;
        // Equal night and morning times are treated as a window that covers the whole day, so the
        // method returns false at every time.
        if (night == morning) {
            return false;
        }
        // The sleep window may wrap past midnight
        return !((night < morning ? now >= night && now < morning : now >= night || now < morning) ? true : sleeping);
    }

    /**
     * Returns today's date at the stored morning hour and minute, with the seconds and
     * milliseconds of the current moment kept. The result can already be in the past and is never
     * moved to tomorrow.
     */
    public static long getMorningMillis(Application application) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, AppSettings.mainSettings(application).getInt("morningHour", 6));
        instance.set(Calendar.MINUTE, application.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getInt("morningMinute", 0));
        return instance.getTimeInMillis();
    }

    /**
     * Works like getMorningMillis, with the stored night time (default 00:00) on today's date; it
     * may also be earlier than now.
     */
    public static long getNightMillis(Application application) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, AppSettings.mainSettings(application).getInt("nightHour", 0));
        instance.set(Calendar.MINUTE, application.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getInt("nightMinute", 0));
        return instance.getTimeInMillis();
    }

    /**
     * Labels the start and end as "Today, " or "Tomorrow, " by comparing DAY_OF_YEAR with the
     * current day; any other day gets its full weekday name. An alert that starts and ends on the
     * same day of the year becomes "<label><d MMM> <start time> - <end time>". Otherwise both ends
     * carry their own label and full date-time.
     */
    public static String describeAlertTime(Context context, WeatherAlert weatherAlert) {
        int i = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(weatherAlert.startTime);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(weatherAlert.endTime);
        long j = weatherAlert.startTime;
        int i2 = instance.get(Calendar.DAY_OF_YEAR);
        int i3 = instance2.get(Calendar.DAY_OF_YEAR);
        String str = i2 == i ? "Today, " : i2 == i + 1 ? "Tomorrow, " : DateTimeFormats.formatDate("EEEE", j) + ", ";
        String str2 = i3 == i ? "Today, " : i3 == i + 1 ? "Tomorrow, " : DateTimeFormats.formatDate("EEEE", weatherAlert.endTime) + ", ";
        String date;
        StringBuilder stringBuilder;
        if (i2 == i3) {
            date = DateTimeFormats.formatDate("d MMM", j);
            stringBuilder = new StringBuilder();
            stringBuilder.append(str);
            stringBuilder.append(date);
            stringBuilder.append(" ");
            stringBuilder.append(DateTimeFormats.formatTime(context, j));
            stringBuilder.append(" - ");
            stringBuilder.append(DateTimeFormats.formatTime(context, weatherAlert.endTime));
            return stringBuilder.toString();
        }
        date = DateTimeFormats.formatDateTime(context, j);
        String dateTime = DateTimeFormats.formatDateTime(context, weatherAlert.endTime);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(str);
        stringBuilder2.append(date);
        stringBuilder2.append(" - ");
        stringBuilder2.append(str2);
        stringBuilder2.append(dateTime);
        return stringBuilder2.toString();
    }

    /**
     * Returns the builder rather than a built notification, so callers can replace the style or
     * add a color before build(). The same text is used for the collapsed line and for the
     * BigTextStyle body. Every notification opens the weather screen through the shared pending
     * intent.
     */
    public static NotificationCompat.Builder buildNotification(Context context, String channelId, String groupKey, String title, String text, String subText, boolean autoCancel, Drawable drawable, int icon, long when, boolean onlyAlertOnce) {
        Bitmap bitmap;
        int width;
        int height;
        BigTextStyle bigTextStyle = new BigTextStyle();
        bigTextStyle.bigText(text);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setSubText(subText);
        notificationBuilder.setGroup(groupKey);
        notificationBuilder.setWhen(when);
        notificationBuilder.setOnlyAlertOnce(onlyAlertOnce);
        if (autoCancel) {
            notificationBuilder.setAutoCancel(true);
        } else {
            notificationBuilder.setAutoCancel(false);
        }
        notificationBuilder.setContentIntent(AppHelper.createWeatherPendingIntent(context));
        notificationBuilder.setSmallIcon(icon);
        // A BitmapDrawable's bitmap is used directly. Any other drawable is drawn onto a new
        // ARGB_8888 bitmap at its intrinsic size, so a drawable with no intrinsic size (reported
        // as -1) makes createBitmap throw IllegalArgumentException.
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            if (bitmap != null) {
                // Before API 27, the large icon is scaled down to fit the compat maximum size,
                // keeping the aspect ratio. For example, a 256x128 bitmap with a 64x64 limit uses
                // min(0.25, 0.5) = 0.25 and becomes 64x32. Math.max(1, …) keeps the ratio from
                // dividing by zero.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    Resources resources = notificationBuilder.mContext.getResources();
                    width = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                    height = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                    if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                        double min = Math.min(((double) width) / ((double) Math.max(1, bitmap.getWidth())), ((double) height) / ((double) Math.max(1, bitmap.getHeight())));
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(((double) bitmap.getWidth()) * min), (int) Math.ceil(min * ((double) bitmap.getHeight())), true);
                    }
                }
                bitmap.getClass();
                notificationBuilder.setLargeIcon(bitmap);
            }
        }
        return notificationBuilder;
    }

    /**
     * Does nothing at all unless AppSettings.E returns true. Widgets are refreshed first on every
     * call. widgetsOnly then stops before the alert, next-hour and day/night notifications.
     * notificationType picks the daily summary: 0 posts none, 1 is the day summary and 2 is the
     * night one. Notification ids are fixed per kind: 44 ongoing, 55 next-hour, 33 day/night.
     * Alerts use their own ids.
     */
    public static void showWeatherNotifications(Context context, WeatherReport weatherReport, boolean widgetsOnly, int notificationType) {
        if (AppSettings.E(context)) {
            updateWidgets(context, weatherReport);
            if (AppSettings.mainSettings(context).getBoolean("weatherNotificationSetting", false)) {
                String title = weatherReport.current.temperature + context.getString(R.string.degree_symbol) + ", " + weatherReport.current.conditionText;
                // The ongoing notification uses today's summary, so the report needs at least one
                // daily entry here.
                String str = ((DailyForecast) weatherReport.daily.get(0)).summary;
                String str2 = weatherReport.key.name;
                CurrentConditions current = weatherReport.current;
                IconSpec iconSpec = current.icon;
                Notification notification = buildNotification(context, "weatherChannel", "weatherGroup", title, str, str2, false,
                        (Drawable) iconSpec.drawable, iconSpec.monoIconRes, current.time, true).build();
                // 34 is FLAG_ONGOING_EVENT (2) plus FLAG_NO_CLEAR (32); before API 26 only
                // FLAG_NO_CLEAR is set. The assignment replaces whatever flags build() produced
                // instead of combining with them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.flags = 34;
                } else {
                    notification.flags = 32;
                }
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                    NotificationManagerCompat.from(context).notify(44, notification);
                }
            }
            if (!widgetsOnly) {
                // With no alerts, the whole record of already-notified alert ids is cleared, so an
                // alert that comes back later notifies again.
                if (!hasAlerts(weatherReport)) {
                    context.getSharedPreferences("severeAlertSettings", Context.MODE_PRIVATE).edit().clear().apply();
                } else {
                    ArrayList alerts = weatherReport.alerts;
                    int size = alerts.size();
                    int index = 0;
                    while (index < size) {
                        Object item = alerts.get(index);
                        index++;
                        WeatherAlert weatherAlert = (WeatherAlert) item;
                        // Only alerts whose id is not yet recorded in "severeAlertSettings" are
                        // posted; each one is recorded right after it is shown, so later refreshes
                        // skip it.
                        if (!context.getSharedPreferences("severeAlertSettings", Context.MODE_PRIVATE)
                                .getStringSet("alerts", new HashSet<>()).contains(weatherAlert.id)) {
                            String str7 = weatherAlert.title;
                            String describeAlertTime = describeAlertTime(context, weatherAlert);
                            String bigText = weatherAlert.description + "\n" + describeAlertTime + "\nSeverity: " + AppSettings.capitalize(weatherAlert.severity)
                                    + ". " + weatherAlert.certainty + ".\nUrgency: " + weatherAlert.urgency + ".\nRecommendation: " + weatherAlert.recommendation;
                            long j = weatherAlert.startTime;
                            String str10 = weatherReport.key.name;
                            String severity = weatherAlert.severity;
                            int severityIndex = -1;
                            Drawable drawable2;
                            // The severity decides two icons: the large icon drawable here, and
                            // the small icon resource chosen through severityIndex below. Both use
                            // the same mapping: extreme, severe and unknown get red; moderate gets
                            // orange; minor gets yellow; anything else gets the plain alert icon.
                            switch (severity) {
                                case "extreme":
                                case "severe":
                                case "unknown":
                                    drawable2 = context.getDrawable(R.drawable.weather_alert_red_24);
                                    break;
                                case "moderate":
                                    drawable2 = context.getDrawable(R.drawable.weather_alert_orange_24);
                                    break;
                                case "minor":
                                    drawable2 = context.getDrawable(R.drawable.weather_alert_yellow_24);
                                    break;
                                default:
                                    drawable2 = context.getDrawable(R.drawable.weather_alert_24);
                                    break;
                            }
                            String severity2 = weatherAlert.severity;
                            // Unrecognised severities leave severityIndex at -1, which falls to
                            // the default small icon in the next switch.
                            switch (severity2) {
                                case "extreme":
                                    severityIndex = 0;
                                    break;
                                case "severe":
                                    severityIndex = 1;
                                    break;
                                case "moderate":
                                    severityIndex = 2;
                                    break;
                                case "unknown":
                                    severityIndex = 3;
                                    break;
                                case "minor":
                                    severityIndex = 4;
                                    break;
                                default:
                                    break;
                            }
                            int i2;
                            switch (severityIndex) {
                                case 0:
                                case 1:
                                case 3:
                                    i2 = R.drawable.weather_alert_red_24;
                                    break;
                                case 2:
                                    i2 = R.drawable.weather_alert_orange_24;
                                    break;
                                case 4:
                                    i2 = R.drawable.weather_alert_yellow_24;
                                    break;
                                default:
                                    i2 = R.drawable.weather_alert_24;
                                    break;
                            }
                            // The collapsed text is the alert's time range. The BigTextStyle set
                            // next replaces the one buildNotification created, so the expanded
                            // view shows the full description, severity, certainty, urgency and
                            // recommendation.
                            NotificationCompat.Builder alertBuilder = buildNotification(context, "alertChannel", "alertGroup", str7, describeAlertTime, str10, true, drawable2, i2, j, true);
                            BigTextStyle bigTextStyle = new BigTextStyle();
                            bigTextStyle.bigText(bigText);
                            alertBuilder.setStyle(bigTextStyle);
                            alertBuilder.setColor(getSeverityColor(context, weatherAlert.severity));
                            // This break leaves the whole alert loop. Without the permission, the
                            // remaining alerts are neither posted nor recorded, so they are tried
                            // again on the next call.
                            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                                break;
                            }
                            // Each alert's notification id comes from its own id, so one alert does
                            // not replace another still shown.
                            NotificationManagerCompat.from(context).notify(weatherAlert.id.hashCode(), alertBuilder.build());
                            String alertId = weatherAlert.id;
                            // Copy the stored set; the one returned by SharedPreferences must not be modified
                            Set<String> stringSet = new HashSet<>(context.getSharedPreferences("severeAlertSettings", Context.MODE_PRIVATE)
                                    .getStringSet("alerts", new HashSet<>()));
                            stringSet.add(alertId);
                            context.getSharedPreferences("severeAlertSettings", Context.MODE_PRIVATE).edit()
                                    .putStringSet("alerts", stringSet).apply();
                        }
                    }
                }
                // The next-hour notification prefers the next-hour forecast when its condition is
                // notable. Otherwise it falls back to the next current-conditions entry, which is
                // shown only once per forecast time. Both paths post under id 55, so a newer one
                // replaces the older one.
                if (AppSettings.mainSettings(context).getBoolean("alertNotificationSetting", false)) {
                    NextHourForecast nextHour = weatherReport.nextHour;
                    if (nextHour != null && isNotableCondition((String) nextHour.icon.conditionCode)) {
                        NextHourForecast nextHourForecast = weatherReport.nextHour;
                        CurrentConditions later = weatherReport.nextCurrent;
                        IconSpec iconSpec = nextHourForecast.icon;
                        Drawable drawable = (Drawable) iconSpec.drawable;
                        int iconRes = iconSpec.monoIconRes;
                        String str12 = AppSettings.capitalize((String) nextHourForecast.icon.conditionCode) + " alert";
                        String str11 = nextHourForecast.summary;
                        String conditionText = later.conditionText;
                        // Lower-cases the first letter so the condition reads inside a sentence.
                        // conditionText must not be empty, or substring(0, 1) throws
                        // StringIndexOutOfBoundsException.
                        String lowered = conditionText.substring(0, 1).toLowerCase() + conditionText.substring(1);
                        String text = str11 + "\nLater, " + lowered + " and " + later.temperature + context.getString(R.string.degree_symbol)
                                + " at " + DateTimeFormats.formatTime(context, later.time) + " in " + weatherReport.key.name;
                        // Inside the quiet window, the same content goes to the "quietChannel"
                        // channel instead of "alertChannel".
                        Notification notification = isNotSleeping(context)
                                ? buildNotification(context, "alertChannel", "alertGroup", str12, text, weatherReport.key.name, true, drawable, iconRes, nextHourForecast.time, true).build()
                                : buildNotification(context, "quietChannel", "quietGroup", str12, text, weatherReport.key.name, true, drawable, iconRes, nextHourForecast.time, true).build();
                        if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                            NotificationManagerCompat.from(context).notify(55, notification);
                        }
                    } else {
                        boolean notable = isNotableCondition((String) weatherReport.nextCurrent.icon.conditionCode);
                        long time = weatherReport.nextCurrent.time;
                        // "notificationTime" holds the time of the last entry that was notified,
                        // so an entry is posted only if it is later than that time. For example,
                        // after 14:00 has been shown, another refresh that still reports 14:00
                        // stays silent.
                        if (time > AppSettings.tempSettings(context).getLong("notificationTime", 0L) && notable) {
                            CurrentConditions later = weatherReport.nextCurrent;
                            IconSpec iconSpec = later.icon;
                            Drawable drawable3 = (Drawable) iconSpec.drawable;
                            int i5 = iconSpec.monoIconRes;
                            String str14 = later.temperature + context.getString(R.string.degree_symbol) + ", " + later.conditionText;
                            long when = later.time;
                            String text = "at " + DateTimeFormats.formatTime(context, later.time) + " in " + weatherReport.key.name;
                            Notification notification;
                            if (isNotSleeping(context)) {
                                notification = buildNotification(context, "alertChannel", "alertGroup", str14, text, weatherReport.key.name, true, drawable3, i5, when, true).build();
                            } else {
                                notification = buildNotification(context, "quietChannel", "quietGroup", str14, text, weatherReport.key.name, true, drawable3, i5, when, true).build();
                            }
                            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                                NotificationManagerCompat.from(context).notify(55, notification);
                            }
                            // The time is recorded even when the permission check above skipped
                            // posting, so that entry will not be offered again.
                            context.getSharedPreferences("tempSettings", Context.MODE_PRIVATE).edit().putLong("notificationTime", time).apply();
                        }
                    }
                }
                // Type 0 never posts a summary. Type 1 needs "dayNotificationSetting" and type 2
                // needs "nightNotificationSetting". Any other type passes all three tests and
                // takes the "Today" branch.
                if ((notificationType != 2
                        || AppSettings.mainSettings(context).getBoolean("nightNotificationSetting", false))
                        && (notificationType != 1
                        || AppSettings.mainSettings(context).getBoolean("dayNotificationSetting", false))
                        && notificationType != 0) {
                    String title;
                    DailyForecast forecast;
                    if (notificationType == 2) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long sunrise = ((DailyForecast) weatherReport.daily.get(0)).sunrise;
                        title = "Tomorrow's Weather + Forecast";
                        // Before today's sunrise, daily[0] is still the day ahead. After sunrise,
                        // tomorrow is daily[1], so the report needs at least two daily entries.
                        if (currentTimeMillis < sunrise) {
                            forecast = (DailyForecast) weatherReport.daily.get(0);
                        } else {
                            forecast = (DailyForecast) weatherReport.daily.get(1);
                        }
                    } else {
                        forecast = (DailyForecast) weatherReport.daily.get(0);
                        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                        // Stores today's day of year as "morningNotificationStatus" in
                        // "tempSettings" each time a non-night summary is built.
                        context.getSharedPreferences("tempSettings", Context.MODE_PRIVATE).edit().putInt("morningNotificationStatus", dayOfYear).apply();
                        title = "Today's Weather + Forecast";
                    }
                    String text = forecast.conditionText + "\nHigh " + forecast.high + context.getString(R.string.degree_symbol) + ", Low " + forecast.low
                            + context.getString(R.string.degree_symbol);
                    String bigText = forecast.conditionText + "\nHigh " + forecast.high + context.getString(R.string.degree_symbol) + ", Low " + forecast.low
                            + context.getString(R.string.degree_symbol) + "\n" + describePrecipitation(forecast) + "\nUV Index " + forecast.uvIndex
                            + "\nSunrise at " + DateTimeFormats.formatTime(context, forecast.sunrise) + ", Sunset at " + DateTimeFormats.formatTime(context, forecast.sunset);
                    String placeName = weatherReport.key.name;
                    IconSpec iconSpec2 = forecast.icon;
                    // onlyAlertOnce is false here, unlike the other notifications, so each
                    // day/night post alerts again under id 33.
                    NotificationCompat.Builder dayNightBuilder = buildNotification(context, "dayNightChannel", "dayNightGroup", title, text, placeName, true, iconSpec2.drawable, iconSpec2.monoIconRes, forecast.time,
                            false);
                    BigTextStyle bigTextStyle2 = new BigTextStyle();
                    bigTextStyle2.bigText(bigText);
                    dayNightBuilder.setStyle(bigTextStyle2);
                    Notification notification = dayNightBuilder.build();
                    if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                        NotificationManagerCompat.from(context).notify(33, notification);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a report from the response saved by fetchWeather and returns null when no cached
     * file exists. The report is marked not current. Its key and place both become the saved
     * current place, so callers can tell it apart from a fresh fetch. Parse failures propagate as
     * the declared exceptions.
     */
    public static WeatherReport loadCachedWeather(Context context) throws IOException, ParseException, JSONException {
        String str = null;
        if (new File(context.getCacheDir(), "weather_kit_response.text").exists()) {
            str = FileUtil.readText(new File(context.getCacheDir(), "weather_kit_response.text"));
        }

        if (str == null) {
            return null;
        }
        WeatherReport report = AppHelpers.parseWeatherKitResponse(context, str, AppSettings.getUnitSetting(context));
        report.isCurrent = false;
        report.key = report.place = app.view2.WeatherHelper.loadCurrentPlace(context);

        return report;
    }

    /**
     * Returns null and leaves the cache untouched when the fetch gives no response. Otherwise the
     * old cache file is deleted and the new response written before parsing, so even a response
     * that then fails to parse replaces the cache.
     */
    public static WeatherReport fetchWeather(Context context, double lat, double lng, KeyedItem place) throws IOException, ParseException, JSONException {
        String response = AppHelpers.fetchWeatherKitJson(context, lat, lng, AppSettings.mainSettings(context).getString("countryCode", ""));

        if (response == null) {
            return null;
        }

        File file = new File(context.getCacheDir(), "weather_kit_response.text");
        if (file.exists()) {
            file.delete();
        }
        FileUtil.writeText(file, response, false);
        WeatherReport report = AppHelpers.parseWeatherKitResponse(context, response, AppSettings.getUnitSetting(context));
        report.isCurrent = true;

        // With no place given, one is looked up from the coordinates and saved as the current
        // place; passing a place skips both steps.
        if (place == null) {
            place = AppSettings.findPlaceAt(context, lat, lng);
            app.view2.WeatherHelper.saveCurrentPlace(context, place);
        }
        report.key = report.place = place;

        return report;
    }

    /**
     * Decodes a ZigZag-encoded int: -(i & 1) is 0 or all one bits and flips the logically shifted
     * value. For example, 0, 1, 2, 3 and 4 decode to 0, -1, 1, -2 and 2.
     */
    public static int decodeZigZag(int i) {
        return (-(i & 1)) ^ (i >>> 1);
    }

    /**
     * Exact, case-sensitive match against condition codes for precipitation, storms, wind,
     * temperature extremes and poor visibility. Clear, MostlyClear, PartlyCloudy, MostlyCloudy,
     * Cloudy and Breezy return false, as does any unknown code. A null code throws
     * NullPointerException.
     */
    public static boolean isNotableCondition(String str) {
        return str.equals("BlowingDust") || str.equals("Foggy") || str.equals("Haze") || str.equals("Smoky") || str.equals("Windy") || str.equals("Drizzle") || str.equals("HeavyRain") || str.equals("IsolatedThunderstorms") || str.equals("Rain") || str.equals("SunShowers") || str.equals("ScatteredThunderstorms") || str.equals("StrongStorms") || str.equals("Thunderstorms") || str.equals("Frigid") || str.equals("Hail") || str.equals("Hot") || str.equals("Flurries") || str.equals("Sleet") || str.equals("Snow") || str.equals("SunFlurries") || str.equals("WintryMix") || str.equals("Blizzard") || str.equals("BlowingSnow") || str.equals("FreezingDrizzle") || str.equals("FreezingRain") || str.equals("HeavySnow") || str.equals("Hurricane") || str.equals("TropicalStorm");
    }

    /**
     * A missing type or a chance of 0 gives "No precipitation". The type "clear" gets its own
     * wording. Otherwise the chance and type are joined; for example, type "rain" with chance 40
     * gives "40% chance of rain".
     */
    public static String describePrecipitation(DailyForecast dailyForecast) {
        String str = dailyForecast.precipitationType;
        if (str == null || dailyForecast.precipitationChance == 0) {
            return "No precipitation";
        }
        if (str.equals("clear")) {
            return dailyForecast.precipitationChance + "% chance it'll be clear";
        }
        return dailyForecast.precipitationChance + "% chance of " + str;
    }

    /**
     * Codes with no case here, including unknown ones, come back unchanged, so the result is never
     * null for a non-null input. A null code throws NullPointerException from the switch.
     */
    public static String getConditionDescription(String condition) {
        switch (condition) {
            case "Hurricane":
                return "A hurricane with strong winds and heavy rain expected";
            case "MostlyClear":
                return "Mostly clear with some scattered clouds in the sky";
            case "WintryMix":
                return "A mix of snow, sleet, and freezing rain, wintry mix, expected";
            case "Flurries":
                return "Light snow flurries expected throughout the day";
            case "StrongStorms":
                return "Severe thunderstorms with heavy rain and strong winds expected";
            case "HeavyRain":
                return "Heavy rain and downpours expected during the day";
            case "HeavySnow":
                return "Heavy snowfall throughout the day";
            case "Thunderstorms":
                return "Thunderstorms expected through the day";
            case "FreezingDrizzle":
                return "A mixture of drizzle and freezing temperatures expected";
            case "Blizzard":
                return "Blizzard, heavy snow and strong winds expected";
            case "Drizzle":
                return "A chance of drizzle through the day";
            case "IsolatedThunderstorms":
                return "A chance of thunderstorms, but they will be isolated";
            case "TropicalStorm":
                return "Tropical storm expected";
            case "Hot":
                return "Extreme heat expected";
            case "Hail":
                return "Potential for hail";
            case "Haze":
                return "Reduced visibility due to a haze in the air";
            case "Rain":
                return "Rain expected during the day";
            case "Snow":
                return "Snow expected throughout the day";
            case "Clear":
                return "Clear throughout the day";
            case "Foggy":
                return "Low visibility due to fog";
            case "Sleet":
                return "A mix of snow and rain, sleet, expected";
            case "Smoky":
                return "Reduced visibility due to smoke in the air";
            case "Windy":
                return "Strong gusts of wind throughout the day";
            case "PartlyCloudy":
                return "A mix of clouds and sun in the sky";
            case "MostlyCloudy":
                return "Cloudy and overcast most of the day";
            case "ScatteredThunderstorms":
                return "Scattered thunderstorms expected through the day";
            case "SunFlurries":
                return "A mix of sun and snow flurries expected";
            case "FreezingRain":
                return "Freezing rain expected";
            case "Breezy":
                return "Breezes and light wind throughout the day";
            case "SunShowers":
                return "A mix of sun and rain during the day";
            case "Cloudy":
                return "Cloudy and overcast throughout the day";
            case "BlowingDust":
                return "Poor visibility due to blowing dust";
            case "BlowingSnow":
                return "Strong winds and snow will create blowing snow";
            case "Frigid":
                return "Extremely cold conditions expected";
            default:
                return condition;
        }
    }

    /**
     * Bundle.getBundle returns null both when the key is absent and when the value is not a
     * Bundle, so either case ends in IllegalArgumentException. A null bundle argument throws
     * NullPointerException.
     */
    public static final Bundle requireBundle(String key, Bundle bundle) {
        Bundle savedBundle = bundle.getBundle(key);
        if (savedBundle == null) {
            throw new IllegalArgumentException("No valid saved state was found for the key '" + key
                    + "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.");
        }
        return savedBundle;
    }

    /**
     * Mostly inserts spaces between words. Flurries becomes "Light Snow", StrongStorms becomes
     * "Strong Thunderstorms" and Hot becomes "Very Hot", and unknown codes come back unchanged.
     */
    public static String getConditionTitle(String condition) {
        switch (condition) {
            case "Hurricane":
                return "Hurricane";
            case "MostlyClear":
                return "Mostly Clear";
            case "WintryMix":
                return "Wintry Mix";
            case "Flurries":
                return "Light Snow";
            case "StrongStorms":
                return "Strong Thunderstorms";
            case "HeavyRain":
                return "Heavy Rain";
            case "HeavySnow":
                return "Heavy Snow";
            case "Thunderstorms":
                return "Thunderstorms";
            case "FreezingDrizzle":
                return "Freezing Drizzle";
            case "Blizzard":
                return "Blizzard";
            case "Drizzle":
                return "Drizzle";
            case "IsolatedThunderstorms":
                return "Isolated Thunderstorms";
            case "TropicalStorm":
                return "Tropical Storm";
            case "Hot":
                return "Very Hot";
            case "Hail":
                return "Hail";
            case "Haze":
                return "Haze";
            case "Rain":
                return "Rain";
            case "Snow":
                return "Snow";
            case "Clear":
                return "Clear";
            case "Foggy":
                return "Foggy";
            case "Sleet":
                return "Sleet";
            case "Smoky":
                return "Smoky";
            case "Windy":
                return "Windy";
            case "PartlyCloudy":
                return "Partly Cloudy";
            case "MostlyCloudy":
                return "Mostly Cloudy";
            case "ScatteredThunderstorms":
                return "Scattered Thunderstorms";
            case "SunFlurries":
                return "Sun Flurries";
            case "FreezingRain":
                return "Freezing Rain";
            case "Breezy":
                return "Breezy";
            case "SunShowers":
                return "Sun Showers";
            case "Cloudy":
                return "Cloudy";
            case "BlowingDust":
                return "Blowing Dust";
            case "BlowingSnow":
                return "Blowing Snow";
            case "Frigid":
                return "Frigid";
            default:
                return condition;
        }
    }

    /**
     * Bands: at most 2 (including negatives) is transparent, 3–5 yellow, 6–7 orange, and 8 or more
     * red.
     */
    public static int getLevelColor(Context context, int level) {
        if (level <= 2) {
            return context.getColor(R.color.colorTransparent);
        }
        if (level <= 5) {
            return context.getColor(R.color.alert_yellow);
        }
        if (level <= 7) {
            return context.getColor(R.color.alert_orange);
        }
        return context.getColor(R.color.alert_red);
    }

    /**
     * True only when every bit of source is set in the event's source; a source of 0 therefore
     * always matches.
     */
    public static boolean isFromSource(MotionEvent event, int source) {
        if ((event.getSource() & source) == source) {
            int unused = 5 << 1;
            return true;
        }
        return false;
    }

    /**
     * Only a stateful tint needs refreshing. The layout's and button's drawable states are joined,
     * so for example the layout's focus and the button's press both count when picking the color.
     * The chosen color is applied as a single-color list, so the drawable does not re-resolve the
     * tint from its own state. mutate() keeps the change from reaching other users of the same
     * drawable.
     */
    public static void refreshIconDrawableState(TextInputLayout layout, CheckableImageButton button, ColorStateList tintList) {
        Drawable drawable = button.getDrawable();
        if (button.getDrawable() != null && tintList != null && tintList.isStateful()) {
            // Merge the layout's and the button's states so the tint follows both
            int[] layoutState = layout.getDrawableState();
            int[] buttonState = button.getDrawableState();
            int length = layoutState.length;
            int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + buttonState.length);
            System.arraycopy(buttonState, 0, mergedState, length, buttonState.length);
            int colorForState = tintList.getColorForState(mergedState, tintList.getDefaultColor());
            Drawable mutated = drawable.mutate();
            mutated.setTintList(ColorStateList.valueOf(colorForState));
            button.setImageDrawable(mutated);
        }
    }

    /**
     * Nothing is created before API 26, where channels do not exist, or when notifications cannot
     * be posted, so on API 33+ the channels appear only after the permission is granted. Both
     * groups are registered before any channel, and the channels are configured fully before being
     * handed to the manager.
     */
    public static void createNotificationChannels(ContextWrapper wrapper) {
        if (canPostNotifications(wrapper) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = wrapper.getSystemService(NotificationManager.class);
            NotificationChannelGroup mainGroup = ChannelHelper.createMainGroup();
            NotificationChannelGroup secondaryGroup = ChannelHelper.createSecondaryGroup();
            ChannelHelper.registerGroup(manager, mainGroup);
            ChannelHelper.registerGroup(manager, secondaryGroup);
            NotificationChannel mainChannel = ChannelHelper.createMainChannel();
            ChannelHelper.configureMainChannel(mainChannel);
            ChannelHelper.refineMainChannel(mainChannel);
            ChannelHelper.finishMainChannel(mainChannel);
            NotificationChannel secondaryChannel = ChannelHelper.createSecondaryChannel();
            ChannelHelper.configureExtraChannel(secondaryChannel);
            ChannelHelper.finishSecondaryChannel(secondaryChannel);
            NotificationChannel tertiaryChannel = ChannelHelper.createTertiaryChannel();
            ChannelHelper.configureExtraChannel(tertiaryChannel);
            ChannelHelper.finishTertiaryChannel(tertiaryChannel);
            NotificationChannel quaternaryChannel = ChannelHelper.createQuaternaryChannel();
            ChannelHelper.configureExtraChannel(quaternaryChannel);
            ChannelHelper.finishQuaternaryChannel(quaternaryChannel);
            NotificationChannels.createChannel(manager, secondaryChannel);
            NotificationChannels.createChannel(manager, tertiaryChannel);
            NotificationChannels.createChannel(manager, mainChannel);
            NotificationChannels.createChannel(manager, quaternaryChannel);
        }
    }

    /**
     * Mutates the icon drawable and tints it. A stateful tint is reduced to the single color for
     * the joined layout and button states, as in refreshIconDrawableState. A stateless or null
     * tint list is applied as is, and null clears the tint. A null mode keeps the drawable's
     * current tint mode.
     */
    public static void applyIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList tintList, PorterDuff.Mode mode) {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (tintList != null && tintList.isStateful()) {
                int[] layoutState = layout.getDrawableState();
                int[] buttonState = button.getDrawableState();
                int length = layoutState.length;
                int[] mergedState = Arrays.copyOf(layoutState, layoutState.length + buttonState.length);
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.length);
                drawable.setTintList(ColorStateList.valueOf(tintList.getColorForState(mergedState, tintList.getDefaultColor())));
            } else {
                drawable.setTintList(tintList);
            }
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        // mutate() may return a different drawable instance, so the button is given the tinted one
        // only when it changed.
        if (button.getDrawable() != drawable) {
            button.setImageDrawable(drawable);
        }
    }

    /**
     * A null list and an empty list both mean no alerts.
     */
    public static boolean hasAlerts(WeatherReport weatherReport) {
        ArrayList alerts = weatherReport.alerts;
        if (alerts == null) {
            return false;
        }
        return !alerts.isEmpty();
    }

    /**
     * The listener is only tested for null here and is not attached to the button. The button
     * becomes focusable when it has a click listener or a long-click listener. It is clickable and
     * pressable only with a click listener, and important for accessibility (1) only when
     * focusable; otherwise the value is 2, meaning not important.
     */
    public static void setIconClickable(CheckableImageButton button, View.OnLongClickListener listener) {
        boolean hasOnClickListeners = button.hasOnClickListeners();
        boolean focusable = false;
        int importantYes = 1;
        int unused = 7 ^ 1;
        boolean hasLongClickListener;
        if (listener != null) {
            hasLongClickListener = true;
        } else {
            hasLongClickListener = false;
        }
        if (hasOnClickListeners || hasLongClickListener) {
            focusable = true;
        }
        button.setFocusable(focusable);
        button.setClickable(hasOnClickListeners);
        button.setPressable(hasOnClickListeners);
        // Before API 26, a button that is focusable only because of a click listener keeps its
        // existing long-clickable value; in every other case the value follows whether a
        // long-click listener was given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || !focusable || hasLongClickListener) {
            button.setLongClickable(hasLongClickListener);
        }
        button.setImportantForAccessibility(!focusable ? 2 : importantYes);
    }

    /**
     * Does nothing before API 33. The result arrives in the activity's permission callback with
     * requestCode.
     */
    public static void requestNotificationPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, requestCode);
        }
    }

    /**
     * Type 1 gives a cut corner; every other value, including 0, gives a rounded corner.
     */
    public static CornerTreatment createAppHelpers(int type) {
        if (type != 0) {
            if (type != 1) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Each widget id stored by AppSettings.getWidgetIds is looked up in "widgetSettings" to find
     * its style. A missing entry ("nothing") or an unknown style leaves that widget untouched. The
     * id must parse as an int, or NumberFormatException stops the remaining widgets from updating.
     * Each style rebuilds its whole RemoteViews and replaces the widget's views with
     * updateAppWidget.
     */
    public static void updateWidgets(Context context, WeatherReport weatherReport) {
        for (String id : AppSettings.getWidgetIds(context)) {
            String string = context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE).getString(id, "nothing");
            switch (string) {
                case "widget_style_1":
                    {
                        int parseInt = Integer.parseInt(id);
                        AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_a);
                        views.setTextViewText(R.id.style_one_current_temperature_tv,
                                weatherReport.current.temperature + context.getString(R.string.degree_symbol));
                        views.setImageViewResource(R.id.style_one_current_icon_img_v, weatherReport.current.icon.iconRes);
                        views.setTextViewText(R.id.style_one_current_condition_tv, weatherReport.current.conditionText);
                        NextHourForecast nextHour = weatherReport.nextHour;
                        // The second line shows the current time and the next-hour summary when
                        // the next hour is notable; otherwise it shows today's summary.
                        if (nextHour != null && isNotableCondition((String) nextHour.icon.conditionCode)) {
                            views.setTextViewText(R.id.style_one_next_condition_tv,
                                    DateTimeFormats.formatTime(context, System.currentTimeMillis()) + ", " + weatherReport.nextHour.summary);
                        } else {
                            views.setTextViewText(R.id.style_one_next_condition_tv, ((DailyForecast) weatherReport.daily.get(0)).summary);
                        }
                        views.setOnClickPendingIntent(R.id.style_one_root_frame_layout, AppHelper.createWeatherPendingIntent(context));
                        instance.updateAppWidget(parseInt, views);
                        break;
                    }
                case "widget_style_2":
                    {
                        int parseInt = Integer.parseInt(id);
                        AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_b);
                        views.setTextViewText(R.id.style_two_current_temperature_tv,
                                weatherReport.current.temperature + context.getString(R.string.degree_symbol) + ", Feels " + weatherReport.current.feelsLike
                                + context.getString(R.string.degree_symbol));
                        views.setImageViewResource(R.id.style_two_current_icon_img_v, weatherReport.current.icon.iconRes);
                        views.setTextViewText(R.id.style_two_current_condition_tv, weatherReport.current.conditionText);
                        views.setOnClickPendingIntent(R.id.style_two_root_frame_layout, AppHelper.createWeatherPendingIntent(context));
                        instance.updateAppWidget(parseInt, views);
                        break;
                    }
                case "widget_style_3":
                    {
                        int parseInt = Integer.parseInt(id);
                        AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_c);
                        int color;
                        int iconRes;
                        int alertBackground;
                        int alertTextColor;
                        // Widget theme 1 uses white text, the full-color icon and the light alert
                        // background, and color filter 0 removes any icon tint. Other themes use
                        // the mono icon tinted with a color from the icon-style setting on API
                        // 27+, or a fixed dark color before that.
                        if (AppSettings.getWidgetTheme(parseInt, context, "widget_style_3") == 1) {
                            color = context.getColor(R.color.colorWhite);
                            alertTextColor = context.getColor(R.color.colorBlack);
                            iconRes = weatherReport.current.icon.iconRes;
                            views.setInt(R.id.wc_current_icon_iv, "setColorFilter", 0);
                            alertBackground = R.drawable.bg_rounded_light;
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                color = AppHelpers.resolveWidgetColor(context,
                                        AppSettings.getWidgetIconStyle(parseInt, context, "widget_style_3"));
                            } else {
                                color = context.getColor(R.color.color212121);
                            }
                            alertTextColor = context.getColor(R.color.colorWhite);
                            iconRes = weatherReport.current.icon.monoIconRes;
                            views.setInt(R.id.wc_current_icon_iv, "setColorFilter", color);
                            alertBackground = R.drawable.bg_rounded;
                        }
                        String date = DateTimeFormats.formatDate("EEEE, MMM d", System.currentTimeMillis());
                        String conditionText = weatherReport.current.conditionText;
                        String temperature = weatherReport.current.temperature + context.getString(R.string.degree_symbol);
                        String high = "High " + ((DailyForecast) weatherReport.daily.get(0)).high + context.getString(R.string.degree_symbol) + ", ";
                        String low = "Low " + ((DailyForecast) weatherReport.daily.get(0)).low + context.getString(R.string.degree_symbol);
                        // Text is drawn into bitmaps by renderTextBitmap at the given sizes and
                        // color instead of being set as widget text.
                        views.setImageViewBitmap(R.id.glimpse_date_iv, AppHelper.renderTextBitmap(context, date, 29.0F, color, 1));
                        views.setImageViewResource(R.id.wc_current_icon_iv, iconRes);
                        views.setImageViewBitmap(R.id.glimpse_current_condition_iv,
                                AppHelper.renderTextBitmap(context, conditionText, 19.0F, color, 1));
                        views.setInt(R.id.glimpse_separator_view, "setBackgroundColor", color);
                        views.setImageViewBitmap(R.id.glimpse_temp_iv, AppHelper.renderTextBitmap(context, temperature, 19.0F, color, 1));
                        views.setImageViewBitmap(R.id.glimpse_high_temp_iv, AppHelper.renderTextBitmap(context, high, 17.0F, color, 1));
                        views.setImageViewBitmap(R.id.glimpse_low_temp_iv, AppHelper.renderTextBitmap(context, low, 17.0F, color, 1));
                        // The high/low row is hidden unless enabled for this widget. Visibility 0
                        // is VISIBLE and 8 is GONE.
                        if (context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE)
                                .getBoolean(parseInt + ".widget_style_3.HighLowTemp", false)) {
                            views.setViewVisibility(R.id.glimpse_high_low_temp_view, 0);
                        } else {
                            views.setViewVisibility(R.id.glimpse_high_low_temp_view, 8);
                        }
                        // The alert row defaults to shown but still needs at least one alert, and
                        // only the first alert in the list is displayed.
                        if (context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE)
                                .getBoolean(parseInt + ".widget_style_3.Alert", true) && hasAlerts(weatherReport)) {
                            views.setViewVisibility(R.id.glimpse_alert_view, 0);
                            WeatherAlert weatherAlert = (WeatherAlert) weatherReport.alerts.get(0);
                            views.setInt(R.id.glimpse_alert_view, "setBackgroundResource", alertBackground);
                            String severity = weatherAlert.severity;
                            int alertIcon;
                            switch (severity) {
                                case "extreme":
                                case "severe":
                                case "unknown":
                                    alertIcon = R.drawable.weather_alert_red_24;
                                    break;
                                case "moderate":
                                    alertIcon = R.drawable.weather_alert_orange_24;
                                    break;
                                case "minor":
                                    alertIcon = R.drawable.weather_alert_yellow_24;
                                    break;
                                default:
                                    alertIcon = R.drawable.weather_alert_24;
                                    break;
                            }
                            views.setImageViewResource(R.id.glimpse_alert_icon_iv, alertIcon);
                            views.setImageViewBitmap(R.id.glimpse_alert_title_iv,
                                    AppHelper.renderTextBitmap(context, weatherAlert.title, 17.0F, alertTextColor, 1));
                        } else {
                            views.setViewVisibility(R.id.glimpse_alert_view, 8);
                        }
                        views.setOnClickPendingIntent(R.id.glimpse_root_layout, AppHelper.createWeatherPendingIntent(context));
                        instance.updateAppWidget(parseInt, views);
                        break;
                    }
                case "widget_style_4":
                    {
                        int parseInt = Integer.parseInt(id);
                        AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_d);
                        int color;
                        int iconRes;
                        // Same theme split as style 3: theme 1 keeps the full-color icon untinted,
                        // and other themes tint the mono icon with the resolved color.
                        if (AppSettings.getWidgetTheme(parseInt, context, "widget_style_4") == 1) {
                            color = context.getColor(R.color.colorWhite);
                            context.getColor(R.color.colorBlack);
                            iconRes = weatherReport.current.icon.iconRes;
                            views.setInt(R.id.wd_current_icon_iv, "setColorFilter", 0);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                color = AppHelpers.resolveWidgetColor(context,
                                        AppSettings.getWidgetIconStyle(parseInt, context, "widget_style_4"));
                            } else {
                                color = context.getColor(R.color.color212121);
                            }
                            context.getColor(R.color.colorWhite);
                            iconRes = weatherReport.current.icon.monoIconRes;
                            views.setInt(R.id.wd_current_icon_iv, "setColorFilter", color);
                        }
                        DateTimeFormats.formatDate("EEEE", System.currentTimeMillis()).toLowerCase();
                        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        String daySuffix = AppHelper.ordinalSuffix(dayOfMonth);
                        String month = DateTimeFormats.formatDate("MMM", System.currentTimeMillis());
                        String conditionText = weatherReport.current.conditionText.toLowerCase();
                        String temperature = weatherReport.current.temperature + context.getString(R.string.degree_symbol);
                        int high = ((DailyForecast) weatherReport.daily.get(0)).high;
                        context.getString(R.string.degree_symbol);
                        int low = ((DailyForecast) weatherReport.daily.get(0)).low;
                        context.getString(R.string.degree_symbol);
                        // The day of month and its ordinal suffix are drawn as separate bitmaps at
                        // 60 and 20 units, then the month, lower-cased condition and temperature.
                        views.setImageViewBitmap(R.id.metro_date_iv, AppHelper.renderTextBitmap(context, "" + dayOfMonth, 60.0F, color, 1));
                        views.setImageViewBitmap(R.id.metro_date_extra_iv, AppHelper.renderTextBitmap(context, daySuffix, 20.0F, color, 1));
                        views.setImageViewBitmap(R.id.metro_day_iv, AppHelper.renderTextBitmap(context, month, 45.0F, color, 1));
                        views.setImageViewBitmap(R.id.metro_condition_iv, AppHelper.renderTextBitmap(context, conditionText, 25.0F, color, 1));
                        views.setImageViewBitmap(R.id.metro_temp_iv, AppHelper.renderTextBitmap(context, temperature, 20.0F, color, 1));
                        views.setImageViewResource(R.id.wd_current_icon_iv, iconRes);
                        views.setInt(R.id.metro_separator_view, "setBackgroundColor", color);
                        views.setOnClickPendingIntent(R.id.metro_root_layout, AppHelper.createWeatherPendingIntent(context));
                        instance.updateAppWidget(parseInt, views);
                        break;
                    }
                case "widget_style_5":
                    {
                        int parseInt = Integer.parseInt(id);
                        AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_e);
                        // This style has no theme option: its text is always white and its icon
                        // always full-color.
                        int color = context.getColor(R.color.colorWhite);
                        int iconRes = weatherReport.current.icon.iconRes;
                        String weekday = DateTimeFormats.formatDate("EEE", System.currentTimeMillis());
                        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                        String month = DateTimeFormats.formatDate("MMM", System.currentTimeMillis());
                        String temperature = weatherReport.current.temperature + context.getString(R.string.degree_symbol);
                        views.setImageViewResource(R.id.informative_current_icon_iv, iconRes);
                        views.setImageViewBitmap(R.id.informative_temp_iv, AppHelper.renderTextBitmap(context, temperature, 25.0F, color, 1));
                        views.setImageViewBitmap(R.id.informative_month_iv,
                                AppHelper.renderTextBitmap(context, weekday + ", " + month, 25.0F, color, 1));
                        views.setImageViewBitmap(R.id.informative_day_iv, AppHelper.renderTextBitmap(context, " " + dayOfMonth, 25.0F, color, 1));
                        views.setInt(R.id.informative_seperator_view, "setBackgroundColor", color);
                        views.setOnClickPendingIntent(R.id.informative_root_layout, AppHelper.createWeatherPendingIntent(context));
                        instance.updateAppWidget(parseInt, views);
                        break;
                    }
                case "widget_style_6":
                    {
                        int parseInt = Integer.parseInt(id);
                        AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_f);
                        int color;
                        int accentColor;
                        // Theme 1 uses white text with the system accent2_300 color and hides the
                        // icon background; other themes use black text with accent2_600 and show
                        // it. The system_accent palette colors exist only from API 31.
                        if (AppSettings.getWidgetTheme(parseInt, context, "widget_style_6") == 1) {
                            color = context.getColor(R.color.colorWhite);
                            accentColor = context.getColor(android.R.color.system_accent2_300);
                            views.setViewVisibility(R.id.stylish_current_icon_bg_iv, 8);
                        } else {
                            color = context.getColor(R.color.colorBlack);
                            accentColor = context.getColor(android.R.color.system_accent2_600);
                            views.setViewVisibility(R.id.stylish_current_icon_bg_iv, 0);
                        }
                        views.setInt(R.id.stylish_current_icon_iv, "setColorFilter", 0);
                        int iconRes = weatherReport.current.icon.iconRes;
                        String temperature = weatherReport.current.temperature + context.getString(R.string.degree_symbol);
                        String weekday = DateTimeFormats.formatDate("EEEE", System.currentTimeMillis());
                        String dayOfMonth = AppHelper.formatDayOfMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        String month = DateTimeFormats.formatDate("MMMM", System.currentTimeMillis());
                        // The month text is drawn into stylish_day_iv and the day-of-month text
                        // into stylish_month_iv, both in capitals at 17 units, with the day in the
                        // accent color.
                        views.setImageViewBitmap(R.id.stylish_date_iv,
                                AppHelper.renderTextBitmap(context, weekday.toLowerCase(), 64.0F, color, 0));
                        views.setImageViewBitmap(R.id.stylish_day_iv,
                                AppHelper.renderTextBitmap(context, month.toUpperCase(), 17.0F, color, 2));
                        views.setImageViewBitmap(R.id.stylish_month_iv,
                                AppHelper.renderTextBitmap(context, dayOfMonth.toUpperCase(), 17.0F, accentColor, 2));
                        views.setImageViewBitmap(R.id.stylish_temperature_iv, AppHelper.renderTextBitmap(context, temperature, 17.0F, color, 2));
                        views.setImageViewResource(R.id.stylish_current_icon_iv, iconRes);
                        views.setOnClickPendingIntent(R.id.stylish_root_layout, AppHelper.createWeatherPendingIntent(context));
                        instance.updateAppWidget(parseInt, views);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    public abstract InputFilter[] getFilters(InputFilter[] filters);

    public abstract int getTargetOffset(View view, ViewGroup.MarginLayoutParams params);

    public abstract float getValue(Object object);

    public abstract int getViewEdge();

    public abstract ViewPropertyAnimator animateToOffset(View view, int offset);

    public abstract boolean isEnabled();

    public abstract void setAllCaps(boolean allCaps);

    /**
     * Unlike the surrounding hooks, this one has an empty default body, so subclasses only
     * override it when they need to react.
     */
    public void setEnabled(boolean enabled) {}

    public abstract void setEmojiEnabled(boolean enabled);

    public abstract void setReplaceAll(boolean replaceAll);

    public abstract void setValue(Object object, float value);

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

    public abstract long getTimestamp();
}
