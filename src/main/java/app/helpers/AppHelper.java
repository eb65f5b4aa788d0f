/*
 * Static helpers for screens and services: spelling a day number in words with its ordinal suffix,
 * building the weather screen's PendingIntent, opening a browser, resolving theme colors, drawing
 * text into a bitmap and parsing UTC timestamps. Diagnostics share one file, logs.txt in the
 * external files directory. writeLog and logError write time-stamped lines to it through
 * formatTimestampLabel, and sendFeedbackEmail can attach it through a FileProvider. The feedback
 * email takes its subject from the app name, getAppVersionName and a category, and its body from
 * device details the user opted into.
 */
package app.helpers;

import app.billing.PaintHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.format.DateTimeFormats;

import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.WeatherActivity;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import util.FileUtil;

public abstract class AppHelper {

    /**
     * Only values from 0 to 31 are spelled out, for example 7 gives "Seven" and 23 gives TENS[2] +
     * " " + ONES[3] = "Twenty Three". Anything outside that range comes back as plain digits, so
     * 45 gives "45".
     */
    public static String formatDayOfMonth(int number) {
        if (number < 0 || number > 31) {
            return number + "";
        }

        if (number == 0) {
            return "Zero";
        } else if (number <= 19) {
            return ONES[number];
        } else if (number <= 99) {
            int tensDigit = number / 10;
            int unitsDigit = number % 10;
            return TENS[tensDigit] + " " + ONES[unitsDigit];
        } else {
            return "Invalid number";
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every caller share one PendingIntent, and
     * newer calls refresh its extras. An explicit mutability flag is mandatory when targeting API
     * 31+. SINGLE_TOP reuses WeatherActivity when it is already on top.
     */
    public static PendingIntent createWeatherPendingIntent(Context context) {
        Intent intent = new Intent(context, WeatherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(context, 0, intent, flags);
    }

    /**
     * The body holds only the device details whose flags are true, in this order: model (plus SoC
     * on API 31+), OS version, then form factor. An empty serviceType gives a subject of just the
     * app name; otherwise it reads like "<app name> 2.4-debug, Bug". If no activity can take the
     * intent, a toast is shown and the failure is written through logError.
     */
    public static void sendFeedbackEmail(ContextWrapper context, String serviceType, boolean isLogAttachmentAllowed, boolean isPhoneOSVersionAllowed, boolean isPhoneModelAllowed, boolean isFormFactorAllowed) {
        String phoneVersionAndModelBody = "";

        String versionName = getAppVersionName(context);
        String subjectInitial = context.getString(R.string.app_name);
        String subject = serviceType.isEmpty() ? subjectInitial : new StringBuilder().append(context.getString(R.string.app_name)).append(" ").append(versionName).append(", ").append(serviceType).toString();
        File externalDir = context.getExternalFilesDir(null);
        File logFile = new File(externalDir, "logs.txt");
        // This must name a FileProvider configured for this package whose paths cover the external
        // files directory, otherwise getUriForFile throws IllegalArgumentException.
        String authority = context.getPackageName() + ".provider";
        if (isPhoneModelAllowed) {
            phoneVersionAndModelBody = "Model: " + Build.MANUFACTURER + " " + Build.MODEL + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? "" : "\n");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                phoneVersionAndModelBody += ("\nSOC: " + ApiHelper.getSocManufacturer() + " " + ApiHelper.getSocModel() + "\n");
            }
        }
        if (isPhoneOSVersionAllowed) {
            phoneVersionAndModelBody = new StringBuilder().append(phoneVersionAndModelBody).append("OS: Android ").append(Build.VERSION.RELEASE).append("\n").toString();
        }

        if(isFormFactorAllowed) {
            phoneVersionAndModelBody = checkTabletOrPhone(context, phoneVersionAndModelBody);
        }

        Intent openEmailApps = new Intent(Intent.ACTION_SENDTO);
        openEmailApps.setData(Uri.parse("mailto:"));

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.strawberry_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, phoneVersionAndModelBody);

        // The read grant lets the receiving mail app open the attached log's content URI. NEW_TASK
        // lets the start succeed when the wrapper is not an Activity.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The ACTION_SENDTO mailto selector narrows the chooser to email apps. The ACTION_SEND
        // intent still carries EXTRA_STREAM, so the log can be attached.
        emailIntent.setSelector(openEmailApps);

        if (logFile.exists()) {
            if(isLogAttachmentAllowed) {
                Uri uri = FileProvider.getUriForFile(context, authority, logFile);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }

        try {
            context.startActivity(emailIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Email app not found", Toast.LENGTH_SHORT).show();
            logError(context, "mailUs - " + e.getMessage());
        }
    }

    /**
     * A smallest width of 600 dp or more counts as a tablet. For example, 1080x2400 px at density
     * 2.75 is 392.7 x 872.7 dp, the smallest side is 392.7, and the result is "Phone". The
     * appended line has no trailing newline, so it must stay the last part of the body.
     */
    @NonNull
    private static String checkTabletOrPhone(ContextWrapper context, String phoneVersionAndModelBody) {
        // Get the display metrics
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Calculate the screen width and height in dp
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        float heightDp = displayMetrics.heightPixels / displayMetrics.density;

        // Calculate the smallest screen width in dp
        float smallestWidth = Math.min(widthDp, heightDp);

        // Determine if the device is a phone or tablet based on the smallest screen width
        String deviceType = (smallestWidth >= 600) ? "Tablet" : "Phone";

        // Construct the message with the device type
        phoneVersionAndModelBody += "Form Factor: " + deviceType;
        return phoneVersionAndModelBody;
    }

    public static void openUrlInBrowser(Context context, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        }catch (Exception e) {
            Toast.makeText(context, "No browser found on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The attribute must resolve to a color resource; a literal color in the theme leaves
     * resourceId 0, and getColor then throws Resources.NotFoundException.
     */
    public static int resolveThemeColor(Activity activity, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedValue, true);
        @ColorInt int color = activity.getColor(typedValue.resourceId);
        return color;
    }

    /**
     * The debuggable flag adds "-debug", so "2.4" becomes "2.4-debug". If the package lookup
     * fails, the error is logged and only the suffix (or nothing) is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            logError(context, "mailUs - " + e.getMessage());
        }

        boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if(isDebuggable){
            return versionName + "-debug";
        }
        return versionName;
    }

    /**
     * The line is "<time> -  <message>", and append is chosen by the caller, while logError always
     * appends.
     */
    public static void writeLog(Context context, String log, boolean append) {
        // Get the current date and time
        String timeNow = formatTimestampLabel(context, log);

        // Get external directory
        File externalDir = context.getExternalFilesDir(null);
        File logFile = new File(externalDir, "logs.txt");
        FileUtil.writeText(logFile, timeNow, append);
    }

    public static void logError(Context context, String error) {
        // Get the current date and time
        String timeNow = formatTimestampLabel(context, error);
        String format = "------\nError: %s\n------";
        String errorMsg = String.format(format, timeNow);
        // Write the log to the file

        // Get external directory
        File externalDir = context.getExternalFilesDir(null);
        File logFile = new File(externalDir, "logs.txt");

        FileUtil.writeText(logFile, errorMsg, true);
    }

    /**
     * The pattern follows the device's 12/24-hour setting. In 12-hour mode "h:mma" yields e.g.
     * "2:05PM", which the replace shortens to "2:05p". The message follows after " -  ", with two
     * spaces.
     */
    @NonNull
    public static String formatTimestampLabel(Context context, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        String timeNow;

        if (DateFormat.is24HourFormat(context)) {
            // 24-hour format
            timeNow = DateTimeFormats.formatDate("d MMM H:mm", currentTimeMillis);
        } else {
            // 12-hour format
            timeNow = DateTimeFormats.formatDate("d MMM h:mma", currentTimeMillis);
            timeNow = timeNow.replace("AM", "a").replace("PM", "p");
        }

        timeNow += (" -  " + message);
        return timeNow;
    }

    /**
     * Width is the measured text width and height is the pixel size divided by 0.75, with the
     * baseline at y = text size. For example, 18 dp at density 3 is 54 px, giving a bitmap 72 px
     * tall with the baseline at 54 and room below for descenders. fontWeightStyle 0 is normal, 2
     * is semi-bold and anything else is bold, applied only on API 26+. Empty text measures 0 wide,
     * which createBitmap rejects with IllegalArgumentException.
     */
    public static Bitmap renderTextBitmap(Context context, String text, float textSizeDp, int color, int fontWeightStyle) {
        // Convert textSize from dp to pixels
        int textSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, textSizeDp, context.getResources().getDisplayMetrics());

        // Fetch the font typeface
        Typeface typeface = context.isRestricted() ? null : ResourcesCompat.getFont(context, R.font.strawberry_sans);

        // Set up the Paint object
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSizePx);  // Still working in px for rendering

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Apply the font weight based on fontWeightStyle
            if (fontWeightStyle == 0) {
                PaintHelper.setNormalWeight(paint);
            } else if (fontWeightStyle == 2) {
                PaintHelper.setSemiBoldWeight(paint);
            }else {
                PaintHelper.setBoldWeight(paint);
            }
        }

        // Measure the text width
        float textWidth = paint.measureText(text);

        // Create the bitmap with the measured width and a height derived from the text size
        Bitmap bitmap = Bitmap.createBitmap((int) textWidth, (int) (textSizePx/0.75), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Draw the text onto the bitmap at the correct baseline
        canvas.drawText(text, 0, textSizePx, paint);

        return bitmap;
    }

    /**
     * The input must look like yyyy-MM-ddTHH:mm:ssZ. The Z is matched as literal text rather than
     * read as an offset, so the zone is set to UTC by hand. Text that does not parse throws
     * ParseException; the result is epoch milliseconds.
     */
    public static long parseUtcTimestamp(String timestamp) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = sdf.parse(timestamp);
        return (date != null) ? date.getTime() : -1;
    }

    public static final String[] ONES = {
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"
    };

    /**
     * This is indexed by the tens digit. Since formatDayOfMonth caps input at 31, only indexes 2
     * and 3 are reached.
     */
    public static final String[] TENS = {
            "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"
    };

    // Utility method to get the ordinal suffix
    @NonNull
    public static String ordinalSuffix(int day) {
        // 11, 12 and 13 take "th" whatever their last digit is. Otherwise the last digit decides:
        // 22 gives "nd", 23 gives "rd", 31 gives "st".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }
}
