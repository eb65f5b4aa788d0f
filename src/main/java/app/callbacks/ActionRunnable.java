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

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import locale.LocaleCollection;
import locale.PlatformLocales;

import profiles.DirectExecutor;
import profiles.ProfileWriter;

import storage.LocaleStorage;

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
            case 1: {
                // On API 33+, hands the stored locales to the system locale service once.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    Context context = ctx;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleCollection locales;
                        found: {
                            if (sdk >= 33) {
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
                        if (locales.impl.isEmpty()) {
                            String tags = LocaleStorage.readTags(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                LocaleHolder.setApplicationLocales(systemService, LocaleListHelper.forTags(tags));
                            }
                        }
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                LocaleState.localesSynced = true;
                return;
            }
            case 2: {
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                int mask = 7 ^ 3;
                ActionRunnable profileTask = new ActionRunnable(ctx, 3);
                threadPoolExecutor.execute(profileTask);
                return;
            }
            default: {
                DirectExecutor executor = new DirectExecutor();
                DiagnosticsListener callback = ProfileWriter.DEFAULT_CALLBACK;
                ProfileWriter.write(ctx, executor, callback, false);
                return;
            }
        }
    }
}
