/*
 * Remnants of RefreshPlaceTask, left out of the build (pom <excludes>): kind 2 (datatransport's
 * event scheduling) with its constructor, and the default kind (emoji2's font loading), copies of
 * library internals. No job reaches them and the pinned libraries lack the classes they use, so
 * their lines are kept here unchanged.
 */
package app.tasks;

import app.backend.TransportBackend;
import app.events.EmojiConfig;
import app.events.EventData;
import app.events.TransportContext;
import app.execution.EventExecutor;
import app.executor.SchedulerExecutor;
import app.factory.BackendFactory;
import app.loader.CallbackAdapter;
import app.loader.ProviderHolder;
import app.loader.ProviderState;
import app.provider.ProviderResult;
import app.scheduling.SchedulingTask;
import app.scheduling.TransportRuntime;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

final class RefreshPlaceTaskRemnants {
   int kind;
   Object first;
   Object second;
   Object third;

   /**
    * This constructor always builds a kind 2 task, with the transport context stored as third.
    */
   public RefreshPlaceTask(TransportRuntime arg, EventData arg2, ConfigurableCallback arg3, TransportContext arg4) {
      this.kind = 2;
      this.first = arg;
      this.second = arg2;
      this.third = arg4;
   }

   void run() {
        switch (this.kind) {
            case 2: {
                TransportRuntime runtime = (TransportRuntime) this.first;
                EventData eventData = (EventData) this.second;
                String backendName = eventData.backendName;
                TransportContext transportContext = (TransportContext) this.third;

                Logger logger = TransportRuntime.LOGGER;
                try {
                    TransportBackend backend = runtime.backendRegistry.get(backendName);
                    // An unregistered backend is logged and nothing is scheduled. No exception
                    // leaves run.
                    if (backend == null) {
                        String error = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(error);
                        new IllegalArgumentException(error);
                    } else {
                        // The backend decorates the context before the event is handed to the
                        // executor.
                        TransportContext context = ((BackendFactory) backend).decorate(transportContext);
                        EventExecutor executor = runtime.eventExecutor;
                        SchedulingTask task = new SchedulingTask(runtime, eventData, context, 0);
                        ((SchedulerExecutor) executor).execute(task);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }

            default: {
                EmojiConfig request = (EmojiConfig) this.first;
                DateTimeFormats callback = (DateTimeFormats) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;

                try {
                    ProviderResult result = PermissionHelper.findEmojiFontConfig(request.context);

                    // A missing provider becomes an exception so it reaches callback.onFailure
                    // below.
                    if (result == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    ProviderState state = (ProviderState) (ProviderHolder) result.loader;

                    // The executor is stored under the state's lock and before load() is called.
                    synchronized (state.lock) {
                        state.executor = executor;
                    }

                    ((ProviderHolder) result.loader).load(new CallbackAdapter(callback, executor));
                } catch (Throwable throwable) {
                    callback.onFailure(throwable);
                    executor.shutdown();
                }
                return;
        }
   }
}
