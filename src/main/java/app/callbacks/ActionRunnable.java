/*
 * Runs one of a few small actions chosen by the integer kind when executed. Kind 0 shows a short
 * toast on the stored context. Kind 2 hands a new kind-3 instance to a freshly built executor. Any
 * other kind falls through the switch and returns without doing anything.
 */
package app.callbacks;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Context ctx;

    public ActionRunnable(Context context, int kind) {
        this.kind = kind;
        this.ctx = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Toast.makeText(ctx, "True Experience activated!", Toast.LENGTH_SHORT).show();
                return;
            case 2: {
                // Core size 0, maximum 1 and an unbounded queue mean queued tasks run one at a
                // time on a single worker thread that is started on demand and ends as soon as it
                // is idle.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                int mask = 7 ^ 3;
                ActionRunnable profileTask = new ActionRunnable(ctx, 3);
                threadPoolExecutor.execute(profileTask);
                return;
            }
        }
    }
}
