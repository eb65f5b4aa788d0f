/*
 * Static helpers for locale lists, ICU date formatting, accessibility actions, spliterators over
 * three collection types, list sorting and executor shutdown. Every method except shutdownAndAwait
 * makes one framework call or cast with no branching. shutdownAndAwait holds the only control
 * flow: it shuts an executor down and blocks until it terminates.
 */
package app.callbacks;

import android.content.Context;
import android.content.res.Configuration;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextPaint;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.gms.internal.play_billing.o_2;

import fixedcollections.FixedCollection;
import readonlycollections.ReadOnlyCollection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class MiscCompat {
    public static LocaleList castLocaleList(Object localeList) {
        return (LocaleList) localeList;
    }

    public static DisplayContext getStandaloneContext() {
        return DisplayContext.CAPITALIZATION_FOR_STANDALONE;
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * equals is called on other, so other must be non-null. A null localeList simply yields false.
     */
    public static boolean equalsLocales(Object localeList, LocaleList other) {
        return other.equals(localeList);
    }

    public static LocaleList getConfigLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setConfigLocales(Configuration configuration, LocaleList locales) {
        configuration.setLocales(locales);
    }

    public static LocaleList getTextLocales(TextPaint textPaint) {
        return textPaint.getTextLocales();
    }

    public static AccessibilityNodeInfo.AccessibilityAction getSetProgressAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS;
    }

    public static boolean isImportantForAccessibility(AccessibilityNodeInfo info) {
        return info.isImportantForAccessibility();
    }

    public static boolean isLocaleListEmpty(LocaleList localeList) {
        return localeList.isEmpty();
    }

    public static String toLanguageTags(LocaleList localeList) {
        return localeList.toLanguageTags();
    }

    /**
     * Orders items by ascending sortKey: keys 5, 2 and 9 sort as 2, 5, 9. It is meant to be paired
     * with sortList.
     */
    public static Comparator longComparator(LongFieldExtractor keyExtractor) {
        return Comparator.comparingLong(keyExtractor);
    }

    public static int hashLocales(LocaleList localeList) {
        return localeList.hashCode();
    }

    public static String localesToString(LocaleList localeList) {
        return localeList.toString();
    }

    /**
     * Valid indexes run from 0 to getLocaleCount minus 1; index 0 is the most preferred locale.
     */
    public static Locale getLocale(LocaleList localeList, int index) {
        return localeList.get(index);
    }

    public static int getLocaleCount(LocaleList list) {
        return list.size();
    }

    /**
     * Replaces the process-wide default list and also sets Locale.getDefault to its first entry. A
     * null or empty list is rejected with an exception.
     */
    public static void setDefaultLocales(LocaleList locales) {
        LocaleList.setDefault(locales);
    }

    public static void setImeHintLocales(EditText editText, LocaleList locales) {
        editText.setImeHintLocales(locales);
    }

    /**
     * A skeleton lists the wanted fields without order or punctuation, and ICU builds the locale's
     * own pattern from it. For example, "MMMd" formats as "Jan 5" in US English.
     */
    public static DateFormat getDateFormatForSkeleton(String skeleton, Locale locale) {
        return DateFormat.getInstanceForSkeleton(skeleton, locale);
    }

    /**
     * Standalone capitalization applies the casing rules for text shown on its own, such as a
     * month name used as a header.
     */
    public static void setStandaloneContext(DateFormat format) {
        format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
    }

    public static String formatDate(DateFormat format, Date date) {
        return format.format(date);
    }

    /**
     * The flags declare ordered, non-null and unchanging elements. Spliterators.spliterator adds
     * SIZED and SUBSIZED from the collection's size and walks the collection's own iterator. The
     * two overloads below do the same for the other collection types.
     */
    public static Spliterator toSpliterator(FixedCollection collection) {
        return Spliterators.spliterator(
                collection,
                Spliterator.ORDERED
                        | Spliterator.NONNULL
                        | Spliterator.IMMUTABLE
        );
    }
    public static Spliterator toSpliterator(o_2 collection) {
        return Spliterators.spliterator(
                collection,
                Spliterator.ORDERED
                        | Spliterator.NONNULL
                        | Spliterator.IMMUTABLE
        );
    }

    public static Spliterator toSpliterator(ReadOnlyCollection collection) {
        return Spliterators.spliterator(
                collection,
                Spliterator.ORDERED
                        | Spliterator.NONNULL
                        | Spliterator.IMMUTABLE
        );
    }

    /**
     * The returned context reads and writes device-protected storage, which is usable before the
     * user first unlocks the device.
     */
    public static Context createProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    /**
     * A null comparator sorts by the elements' natural ordering.
     */
    public static void sortList(ArrayList list, Comparator comparator) {
        list.sort(comparator);
    }

    public static void shutdownAndAwait(ExecutorService executorService) {
        // The SDK test comes first, so commonPool, which is absent before API 24, is never called
        // on older devices. The common pool ignores shutdown and its awaitTermination always
        // returns false, so waiting on it would loop forever.
        if (Build.VERSION.SDK_INT > 23 && executorService == ForkJoinPool.commonPool())
            return;

        if (executorService.isTerminated()) return;

        executorService.shutdown();
        boolean interrupted = false;
        boolean terminated = false;

        // Waits in day-long slices until termination. On the first interrupt, shutdownNow cancels
        // running tasks and the wait continues. Later interrupts change nothing.
        while (!terminated) {
            try {
                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executorService.shutdownNow();
                    interrupted = true;
                }
            }
        }

        // Restores the interrupt status swallowed above so the caller can still see it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
