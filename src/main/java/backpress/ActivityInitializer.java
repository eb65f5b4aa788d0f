/*
 * Builds per-activity objects on demand, chosen by type. Type 0 reports the activity fully drawn.
 * Type 1 makes a FullyDrawnNotifier from the draw executor and a type-0 initializer. Type 2
 * registers a new BackCallbackAdapter with the state holder's registry. Type 3 builds a
 * SavedStateViewModelFactory. Any other type builds the BackPressedDispatcher. Each call creates a
 * fresh object, so repeated calls do not share results.
 */
package backpress;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.SavedStateViewModelFactory;

import backevents.BackCallbackAdapter;
import checks.NullChecks;
import functions.ValueProducer;
import results.NoResult;

public final class ActivityInitializer implements ValueProducer {
    public final int type;
    public final HostActivity host;

    public ActivityInitializer(HostActivity host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public final Object produce() {
        switch (this.type) {
            case 0:
                this.host.reportFullyDrawn();
                return NoResult.INSTANCE;
            case 1:
                return new FullyDrawnNotifier(this.host.drawExecutor, new ActivityInitializer(this.host, 0));
            case 2:
                BackCallbackAdapter adapter = new BackCallbackAdapter();
                this.host.getStateHolder().registry.register(adapter);
                return adapter;
            case 3:
                HostActivity activity3 = this.host;
                // Extras are read only when an intent exists; otherwise the factory gets null
                // default arguments.
                return new SavedStateViewModelFactory(activity3.getApplication(), activity3, activity3.getIntent() != null ? activity3.getIntent().getExtras() : null);
            default:
                // The dispatcher's fallback is a type-0 MenuRefreshRunnable, which calls
                // HostActivity.callSuperOnBackPressed.
                BackPressedDispatcher dispatcher = new BackPressedDispatcher(new MenuRefreshRunnable(this.host, 0));
                // From API 33 the dispatcher is also hooked to the platform back dispatcher
                // through DispatcherAttacher. Registration happens at once only on the main
                // thread; elsewhere a DeferredAction with the host and dispatcher is posted to the
                // main looper.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (NullChecks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        this.host.lifecycleRegistry.a(new DispatcherAttacher(dispatcher, this.host));
                    } else {
                        new Handler(Looper.getMainLooper()).post(new DeferredAction(0, this.host, dispatcher));
                    }
                }
                return dispatcher;
        }
    }
}
