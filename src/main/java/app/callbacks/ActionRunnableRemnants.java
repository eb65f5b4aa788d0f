/*
 * Remnants of ActionRunnable, left out of the build (pom <excludes>): its kind 1 branch is a copy
 * of appcompat's per-app locale sync and its default branch a copy of profileinstaller's profile
 * writer. No job reaches them and the pinned libraries lack the classes they use, so their lines
 * are kept here unchanged instead of in ActionRunnable.
 */
package app.callbacks;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.widget.Toast;

import collections.SmallSet;
import collections.SmallSetIterator;

import delegates.ContextHolder;
import delegates.LocaleHolder;
import delegates.LocaleListHelper;
import delegates.LocaleState;

import diagnostics.DiagnosticsListener;

import locale.LocaleCollection;
import locale.PlatformLocales;

import profiles.DirectExecutor;
import profiles.ProfileWriter;

import storage.LocaleStorage;


/**
 * Runs one of two jobs against ctx, chosen by kind: 1 syncs the app's stored locales with the
 * system, and any other value writes a profile through ProfileWriter.
 */
final class ActionRunnableRemnants {
    Context ctx;

    void run(int kind) {
        switch (kind) {
            case 1: {
                // On API 33+, hands the stored locales to the system locale service once.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    Context context = ctx;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The component's enabled state acts as a done marker. Any state other than 1
                    // (enabled) means the sync still has to run, and the last step of the sync
                    // enables it.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleCollection locales;
                        found: {
                            if (sdk >= 33) {
                                // Only the first delegate that is still referenced and holds a
                                // context is asked. If its locale service is null, or no delegate
                                // qualifies, the locales count as empty.
                                SmallSet delegates = LocaleState.activeDelegates;
                                SmallSetIterator iterator = new SmallSetIterator(delegates);
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        LocaleState delegate = (LocaleState) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((ContextHolder) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList list = LocaleHolder.getApplicationLocales(localeManager);
                                        locales = new LocaleCollection(new PlatformLocales(list));
                                        break found;
                                    }
                                    break;
                                }
                                locales = LocaleCollection.EMPTY;
                            } else {
                                locales = LocaleState.appLocales;
                                if (locales == null) {
                                    locales = LocaleCollection.EMPTY;
                                }
                            }
                        }
                        // Stored tags are handed to the system only when it reports no app
                        // locales, so a choice the system already holds is never overwritten.
                        if (locales.impl.isEmpty()) {
                            String tags = LocaleStorage.readTags(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                LocaleHolder.setApplicationLocales(systemService, LocaleListHelper.forTags(tags));
                            }
                        }
                        // The flags value 1 asks the system not to kill the app while the state
                        // changes. After this, later runs skip the whole sync.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // localesSynced is set on every path of this case: below API 33, when the sync
                // already ran, and after it runs.
                LocaleState.localesSynced = true;
                return;
            }
            // Every kind other than 1 lands here, not just one value.
            default: {
                DirectExecutor executor = new DirectExecutor();
                DiagnosticsListener callback = ProfileWriter.DEFAULT_CALLBACK;
                ProfileWriter.write(ctx, executor, callback, false);
                return;
            }
        }
    }
}
