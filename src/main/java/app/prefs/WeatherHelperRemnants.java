/*
 * Remnants of app.prefs.WeatherHelper, left out of the build (pom <excludes>): members and an
 * inlined block that copy library internals (core's path parser, drawable tinting and IconCompat,
 * Material's outline, elevation and end-icon tooltip code, play-billing's futures, play-services
 * task results, back-event conversion) and abstract hooks of the library classes merged into the
 * hub (Kotlin's array helpers and Guava's atomic helper among them). No job reaches them, and the pinned libraries have these classes only under other members
 * or not at all, so their lines are kept here unchanged.
 */
package app.prefs;

import app.billing.MultiActionHolder;
import app.checks.NullChecks;
import app.collections.CollectionRef;
import app.concurrent.QueueNode;
import app.concurrent.SyncState;
import app.concurrent.Waiter;
import app.drawable.DrawableTintHelper;
import app.elevation.ShadowConfig;
import app.exceptions.ResolvableTaskException;
import app.exceptions.TaskException;
import app.graphics.PathNode;
import app.navigation.BackEventHelper;
import app.navigation.BackEventInfo;
import app.outline.OutlineCompat29;
import app.outline.OutlineCompat30;
import app.shape.BottomSheetConfig;
import app.shape.BottomSheetState;
import app.tasks.Task;
import app.tasks.TaskSource;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewPropertyAnimator;

import androidx.core.graphics.drawable.IconCompat;


import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.i4_2;
import com.google.android.gms.internal.play_billing.j4_2;
import com.google.android.gms.internal.play_billing.k4_2;
import com.google.android.gms.internal.play_billing.l4_2;
import com.google.android.gms.internal.play_billing.m0_2;
import com.google.android.gms.internal.play_billing.m4_2;

import java.util.Random;
import java.util.logging.Level;

/**
 * Abstract only because of the hooks at its end; every other member is static and is called on the
 * class without an instance.
 */
public abstract class WeatherHelperRemnants {
    /**
     * Volatile makes a write from one thread visible to reads on others without a lock.
     */
    public static volatile WeatherHelperImpl instance;

    /**
     * Splits path data into one node per command letter and parses the numbers that follow each
     * letter. Example: "M10,20L30-5z" gives M [10, 20], L [30, -5] and z with no values.
     */
    public static PathNode[] parsePathData(String str) {
        // Nodes are added in the order their segments appear, so the returned array keeps the
        // path's order.
        ArrayList arrayList = new ArrayList<>();
        // start marks where the current segment begins and end scans ahead. end starts at 1, so a
        // command letter at index 0 never ends a segment before that segment has begun.
        int start = 0;
        int end;
        // After the inner scan stops on a letter, the loop's end++ steps past it, so the next scan
        // starts inside the new segment. For an empty or one-character string the loop body never
        // runs.
        for (end = 1; end < str.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents
            for (; end < str.length(); end++) {
                char charAt = str.charAt(end);
                // The two products are zero or negative only for characters within 'A'..'Z' or
                // 'a'..'z', so the scan stops at any letter except an exponent marker.
                if (((charAt - 'Z') * (charAt - 'A') <= 0 || (charAt - 'z') * (charAt - 'a') <= 0) && charAt != 'e'
                        && charAt != 'E') {
                    break;
                }
            }
            // Trimming drops spaces around the segment, so "L 30 " becomes "L 30" before its
            // numbers are read.
            String trim = str.substring(start, end).trim();
            // A segment of spaces only, such as the one before 'M' in " M10", trims to empty and
            // adds no node.
            if (!trim.isEmpty()) {
                float[] values;
                // For z or Z no numbers are read, so anything after it in the same segment, as in
                // "z 5", is dropped.
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // Each number takes at least one character, so the segment length bounds
                        // how many numbers it can hold. The array is cut to count afterwards.
                        float[] fArr = new float[trim.length()];
                        // length is the trimmed segment's length; both the number loop and the
                        // character loop stop there.
                        int length = trim.length();
                        int count = 0;
                        // Numbers start after the command character at index 0.
                        int position = 1;
                        while (position < length) {
                            // The four flags are reset for each number, so a '.' or 'e' seen in
                            // one number has no effect on the next.
                            int exponent = 0;
                            int dotSeen = 0;
                            int separator = 0;
                            int keepChar = 0;
                            int index;
                            for (index = position; index < trim.length(); index++) {
                                char charAt2 = trim.charAt(index);
                                if (charAt2 != ' ') {
                                    // An 'e' or 'E' sets the exponent flag, so a '-' right after
                                    // it stays inside the number, as in "1e-5". Every other
                                    // character clears the flag.
                                    if (charAt2 != 'E' && charAt2 != 'e') {
                                        switch (charAt2) {
                                            case ',':
                                                exponent = 0;
                                                separator = 1;
                                                break;
                                            case '-':
                                                // A '-' that is not the first character of the
                                                // number and does not follow an exponent starts a
                                                // new number, so "30-5" gives 30 and -5.
                                                if (index != position && exponent == 0) {
                                                    exponent = 0;
                                                    separator = 1;
                                                    keepChar = 1;
                                                    break;
                                                }
                                                exponent = 0;
                                                break;
                                            case '.':
                                                // A second '.' in one number starts the next one:
                                                // "0.5.5" gives 0.5 and 0.5.
                                                if (dotSeen == 0) {
                                                    exponent = 0;
                                                    dotSeen = 1;
                                                    break;
                                                }
                                                exponent = 0;
                                                separator = 1;
                                                keepChar = 1;
                                                break;
                                            default:
                                                exponent = 0;
                                                break;
                                        }
                                    } else {
                                        exponent = 1;
                                    }
                                } else {
                                    // Spaces and commas end a number and are skipped themselves.
                                    exponent = 0;
                                    separator = 1;
                                }
                                if (separator != 0) {
                                    break;
                                }
                            }
                            // Runs of separators such as ", " produce an empty span here and add
                            // no value.
                            if (position < index) {
                                // Float.parseFloat takes the whole span, with its sign, dot and
                                // exponent. The span "30" from "L30-5" gives 30.0. A span it
                                // cannot read, such as the lone "-" in "L-,5", throws
                                // NumberFormatException.
                                fArr[count] = Float.parseFloat(trim.substring(position, index));
                                count++;
                            }
                            // A '-' or second '.' starts the next number, so it is not skipped
                            if (keepChar != 0) {
                                // Trace of "L30-5": the '-' at index 3 ends "30" and position
                                // becomes 3. The next pass then reads "-5" up to the end of the
                                // segment.
                                position = index;
                            } else {
                                // Skipping one past a space or comma keeps that character out of
                                // the next number.
                                position = index + 1;
                            }
                        }
                        values = copyFloats(fArr, count);
                    } catch (NumberFormatException e) {
                        // The message names the segment that held the bad number, not the whole
                        // path.
                        throw new RuntimeException("error in parsing \"" + trim + "\"", e);
                    }
                } else {
                    values = new float[0];
                }
                // The first character of the segment is taken as the command even when it is not a
                // letter. Only the first segment can start that way, since every later one begins
                // where the scan stopped at a letter.
                char command = trim.charAt(0);
                arrayList.add(new PathNode(command, values));
            }
            // The letter the scan stopped on becomes the first character of the next segment.
            start = end;
        }
        // A single command letter at the very end is never reached by the loop, because end
        // already equals the length; it is added here with no values. After a longer trailing
        // segment has been handled inside the loop, start equals the length, so nothing is added
        // twice.
        if (end - start == 1 && start < str.length()) {
            // Example: "z" alone never enters the loop, so end is 1 and start is 0 and the lone z
            // is added here. For an empty string start is 0, which is not below the length, so the
            // result is empty.
            char command = str.charAt(start);
            float[] values = new float[0];
            arrayList.add(new PathNode(command, values));
        }
        return (PathNode[]) arrayList.toArray(new PathNode[0]);
    }

    /**
     * Only command letters and parameter counts are compared, not values, so "M0,0L1,1" and
     * "M5,5L9,9" match. Null or differently sized arrays never match.
     */
    public static boolean isSamePathData(PathNode[] pathNodeArr, PathNode[] pathNodeArr2) {
        if (pathNodeArr == null || pathNodeArr2 == null || pathNodeArr.length != pathNodeArr2.length) {
            return false;
        }
        // Nodes are compared position by position, so the same commands in another order do not
        // match.
        for (int i = 0; i < pathNodeArr.length; i++) {
            if (pathNodeArr[i].type != pathNodeArr2[i].type || pathNodeArr[i].params.length != pathNodeArr2[i].params.length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new array holding a new PathNode built from each input node; the input array is
     * not changed.
     */
    public static PathNode[] copyPathData(PathNode[] nodes) {
        // The result has the same length and order as the input; a null array throws
        // NullPointerException at nodes.length.
        PathNode[] pathNodeArr = new PathNode[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            pathNodeArr[i] = new PathNode(nodes[i]);
        }
        return pathNodeArr;
    }

    public static Path createPath(String str) {
        // A fresh Path is made on each call, so the result shares no state with earlier calls.
        Path path = new Path();
        PathNode[] parsePathData = parsePathData(str);
        try {
            // The Path handed to toPath is the one returned, so whatever toPath adds to it becomes
            // the result.
            PathNode.toPath(parsePathData, path);
            return path;
        } catch (RuntimeException e) {
            // Wraps a failure from toPath with the whole path string. Errors from parsePathData
            // are thrown before the try and keep their own message.
            throw new RuntimeException("Error in parsing " + str, e);
        }
    }

    /**
     * A ColorDrawable gives a single-color list. Other drawables give a tint list only on API 29
     * and above when tintable, otherwise null.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        // This check comes first and needs no API level, so a ColorDrawable yields its color on
        // every version.
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // The || short-circuits, so isTintable is not called below API 29.
        if (Build.VERSION.SDK_INT < 29 || !DrawableTintHelper.isTintable(drawable)) {
            return null;
        }
        // The tint list is read from the unwrapped drawable, not from the one passed in.
        return DrawableTintHelper.getTintList(DrawableTintHelper.unwrap(drawable));
    }

    /**
     * Links the completer and the future to each other before sendRequest is called, so both are
     * wired when the request first receives the completer. A throwing sendRequest never
     * propagates: the future is returned with the exception stored in it.
     */
    public static l4_2 runCallable(MultiActionHolder multiActionHolder) {
        j4_2 completer = new j4_2();
        completer.c = new m4_2();
        l4_2 future = new l4_2(completer);
        completer.b = future;
        // completer.a first holds the holder's class, so it is set even when sendRequest throws.
        // On success it is replaced by what sendRequest returns.
        completer.a = multiActionHolder.getClass();
        // Only Exception is caught; an Error thrown by sendRequest still leaves this method.
        try {
            completer.a = multiActionHolder.sendRequest(completer);
            return future;
        } catch (Exception e) {
            // The caught exception is wrapped in d2_2 before it is stored.
            d2_2 failure = new d2_2(e);
            app.view2.WeatherHelper weatherHelper = i4_2.l;
            // The compare-and-set goes through the static i4_2.l and targets future.h, the field
            // read here.
            k4_2 delegate = future.h;
            // The compare-and-set expects null, so the failure is stored only when nothing was set
            // first.
            if (weatherHelper.compareAndSetValue(delegate, null, failure)) {
                // i4_2.c runs only when this call's store succeeded, so it is not repeated after a
                // value stored earlier.
                i4_2.c(delegate);
            }
            return future;
        }
    }

    /**
     * When g is zero or negative the task completes with obj. Otherwise it fails with a
     * TaskException, or with a ResolvableTaskException when i is set.
     */
    public static void setTaskResult(Status status, Object obj, TaskSource taskSource) {
        // Zero and negative values both count as success: g = 0 completes the task with obj, while
        // g = 8 fails it.
        if (status.g <= 0) {
            Task task = taskSource.task;
            // ensureNotDone runs under the same lock that sets the completed flag and result. The
            // completion queue is notified only after the lock is released.
            synchronized (task.lock) {
                task.ensureNotDone();
                task.completed = true;
                task.result = obj;
            }
            task.completionQueue.enqueue(task);
            return;
        }
        // A non-null i picks the resolvable kind; both kinds of exception are built from the same
        // status.
        TaskException exception = status.i != null ? new ResolvableTaskException(status) : new TaskException(status);
        taskSource.task.setException(exception);
    }

    /**
     * Before API 30 the platform takes only convex outline paths. On API 29 a rejected path is
     * dropped through the caught IllegalArgumentException; below 29 non-convex paths are skipped
     * up front, and the outline is left as it was.
     */
    public static void setOutlinePath(Outline outline, Path path) {
        // The API level is read once and tested from the newest branch down.
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            OutlineCompat30.setPath(outline, path);
            return;
        }
        if (i >= 29) {
            try {
                OutlineCompat29.setPath(outline, path);
            } catch (IllegalArgumentException unused) {
            }
            return;
        }
        if (path.isConvex()) {
            // Below 29 the OutlineCompat29 call is reached only for convex paths and runs outside
            // any try.
            OutlineCompat29.setPath(outline, path);
        }
    }

    /**
     * Sums elevation over every View ancestor, not only the direct parent. The config is updated
     * and refreshed only when that total changes, so repeated calls on an unchanged hierarchy do
     * nothing. Nothing happens when no shadow is configured or it is disabled.
     */
    public static void updateElevation(View view, BottomSheetState state) {
        ShadowConfig shadowConfig = state.config.shadow;
        // Both the null check and the enabled flag must pass; otherwise the config is left alone.
        if (shadowConfig != null && shadowConfig.enabled) {
            ViewParent parent = view.getParent();
            float f = 0.0f;
            // The walk ends at the first parent that is not a View. A detached view has a null
            // parent, so its total stays 0.
            for (; parent instanceof View; parent = parent.getParent()) {
                f += ((View) parent).getElevation();
            }
            BottomSheetConfig config = state.config;
            // The floats are compared exactly. With ancestors at 4 and 2 the total is 6, and a
            // config already at 6 is neither written nor refreshed.
            if (config.elevation != f) {
                config.elevation = f;
                state.refresh();
            }
        }
    }

    static void setLargeIcon(NotificationBuilder notificationBuilder, Bitmap bitmap) {
                PorterDuff.Mode defaultTintMode = IconCompat.DEFAULT_TINT_MODE;
                // getClass throws NullPointerException for a null bitmap before any icon is built.
                bitmap.getClass();
                // Type 1 is IconCompat's bitmap type, which holds the bitmap in mObj1.
                IconCompat iconCompat = new IconCompat(1);
                iconCompat.mObj1 = bitmap;
                // Any earlier largeIcon on the builder is replaced.
                notificationBuilder.largeIcon = iconCompat;
    }

    /**
     * Nulls slots from "from" inclusive to "to" exclusive. from >= to does nothing, and a "to"
     * past the array length throws ArrayIndexOutOfBoundsException at the first slot out of range.
     */
    public static final void clearRange(Object[] array, int from, int to) {
        NullChecks.checkParameterNotNull(array, "<this>");
        // The parameter from itself serves as the cursor. A negative from throws
        // ArrayIndexOutOfBoundsException at the first write. Example: from 2 and to 5 clear slots
        // 2, 3 and 4.
        for (; from < to; from++) {
            array[from] = null;
        }
    }

    /**
     * Frame time is reported only on API 36 and above and is 0 before that.
     */
    public static final BackEventInfo toBackEventInfo(BackEvent event) {
        float touchY = BackEventHelper.getTouchY(event);
        float progress = BackEventHelper.getProgress(event);
        float touchX = BackEventHelper.getTouchX(event);
        int swipeEdge = BackEventHelper.getSwipeEdge(event);
        // The API check guards the call, so getFrameTimeMillis runs only where the platform has
        // it.
        long frameTime = Build.VERSION.SDK_INT >= 36 ? event.getFrameTimeMillis() : 0L;
        // The constructor takes the swipe edge first, then x, y, progress and frame time, an order
        // that differs from the reads above.
        return new BackEventInfo(swipeEdge, touchX, touchY, progress, frameTime);
    }

    /**
     * Writes length elements starting at offset as "[a, b]". An element that is the collection
     * itself is written as "(this Collection)", because appending it would call its own toString
     * again without end.
     */
    public static final String contentToString(Object[] array, int offset, int length, CollectionRef collection) {
        // Three characters per element plus the brackets only sizes the builder.
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Elements are read from offset on, and offset + length past the array end throws
            // ArrayIndexOutOfBoundsException. Example: offset 1 and length 2 over [a, b, c] give
            // "[b, c]".
            Object element = array[offset + i];
            // Identity, not equals, decides here, so another collection with equal contents is
            // printed normally.
            if (element == collection) {
                builder.append("(this Collection)");
            } else {
                // StringBuilder.append(Object) writes "null" for a null element.
                builder.append(element);
            }
        }
        String s = builder.append("]").toString();
        NullChecks.checkValueNotNull(s, "toString(...)");
        return s;
    }

    /**
     * A button that is not focusable gets no tooltip. Below API 26 the compat tooltip is set only
     * when no long-click listener is given.
     */
    public static void setIconTooltip(CheckableImageButton button, View.OnLongClickListener listener, CharSequence text) {
        // The null text is what both tooltip setters below receive, so a non-focusable button
        // never gets the text passed in.
        if (!button.isFocusable()) {
            text = null;
        }
        // View tooltips exist from API 26, so the platform path is taken there and the compat call
        // is skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelHelper.setTooltipText(button, text);
            return;
        }
        if (listener == null) {
            AppHelpers.setTooltipCompat(button, text);
        }
    }

    /**
     * Keeps retrying while the field still holds expect, so it returns false only after a read
     * shows some other value.
     */
    public static boolean compareAndSet(AtomicReferenceFieldUpdater updater, m0_2 target, Object expect, Object update) {
        // Tries the swap first; after a failure it loops back only while the field still reads
        // expect.
        do {
            if (updater.compareAndSet(target, expect, update)) {
                return true;
            }
        } while (updater.get(target) == expect || updater.get(target) == expect);
        // Reached only after a read found another value, meaning some other write came first.
        return false;
    }

    /**
     * Subclasses supply these hooks; none of the static members above calls them.
     */
    public abstract void putNext(Waiter waiter, Waiter next);

    public abstract void putThread(Waiter waiter, Thread thread);
    public abstract boolean casListeners(SyncState state, QueueNode node);

    public abstract boolean casValue(SyncState state, Object expect, Object update);

    public abstract boolean casWaiters(SyncState state, Waiter expect, Waiter update);

}
