/*
 * Remnants of TaskDispatcher, left out of the build (pom <excludes>): the kinds that copy library
 * internals (datatransport's event store and uploader, the end-icon content description, the
 * keyboard's rich content, window-insets dispatch). No job reaches them and the pinned libraries
 * lack the classes they use, so their lines are kept here unchanged.
 */
package app.callbacks;

import app.billing.SharedBuilder;
import app.billing.ValueHolder;
import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import backend.BackendFactory;
import backend.ResponseResult;

import com.google.android.material.internal.CheckableImageButton;

import encoding.EncodingError;

import graphics.EdgeInsets;

import app.prefs.WeatherHelper;

import input.InputConnectionHolder;

import inputcontent.InputContentSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.EncoderConfig;
import json.JsonEncoderContext;

import metrics.MetricsSnapshot;

import model.RequestBody;
import model.ServerResponse;

import overlay.InsetsClient;
import overlay.InsetsTracker;

import persistence.CleanupTask;
import persistence.EventDatabase;

import priority.PriorityMapping;

import records.RecordBuilder;

import readers.RowReader;

import scheduling.UploadJob;

import sync.GuardedTask;

import textfield.EndIconLayout;

import transport.TransportTarget;

import viewsupport.InsetsImpl;
import viewsupport.InsetsListener;
import viewsupport.LegacyPayloadBuilder;
import viewsupport.PayloadBuilder;
import viewsupport.ViewHelper;
import viewsupport.WindowInsetsState;

import widget.ViewHolderHelper;

import widgets.StateListener;


final class TaskDispatcherRemnants {
    /**
     * Only execute switches on kind. The other methods ignore it and cast target to whatever type
     * they need.
     */
    int kind;
    /**
     * The object each method works on. Its type depends on the caller: EventDatabase for kinds 3
     * and 4, UploadJob for kind 5, RecordBuilder for every other kind. A mismatch throws
     * ClassCastException at the cast.
     */
    Object target;

    /**
     * Each branch works on the event database inside its own transaction and returns either a
     * value or null.
     */
    @Override
    public Object execute() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 3: {
                EventDatabase eventDatabase = (EventDatabase) target;
                int defaultValue = MetricsSnapshot.DEFAULT_VALUE;
                // A fresh builder with an empty item list and label is handed, with the map, to
                // the RowReader that turns the dropped-event rows into the snapshot.
                RecordBuilder recordBuilder = new RecordBuilder();
                recordBuilder.target = null;
                recordBuilder.items = new ArrayList<>();
                recordBuilder.source = null;
                recordBuilder.label = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = eventDatabase.getDatabase();
                // setTransactionSuccessful is reached only if readCursor returns. The finally
                // always ends the transaction, so an exception rolls it back and then propagates.
                database.beginTransaction();
                MetricsSnapshot snapshot;
                try {
                    snapshot = (MetricsSnapshot) EventDatabase.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new RowReader(eventDatabase, map, recordBuilder, 3));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return snapshot;
            }
            case 4: {
                EventDatabase executor = (EventDatabase) target;
                // Events older than eventCleanupAge are targeted. For example, a clock of
                // 1,000,000 ms and an age of 600,000 ms give a cutoff of 400,000.
                long cutoff = executor.clock.getTime() - executor.config.eventCleanupAge;
                CleanupTask cleanupTask = new CleanupTask(executor, cutoff);
                // The cleanup runs through runInTransaction, and its Integer result is returned
                // unchanged.
                Integer num = (Integer) executor.runInTransaction(cleanupTask);
                return num;
            }
            case 5: {
                // For this kind target is the upload job, and its metricsStore is the database.
                EventDatabase executor2 = (EventDatabase) ((UploadJob) target).metricsStore;
                SQLiteDatabase database = executor2.getDatabase();
                database.beginTransaction();
                try {
                    // Both statements share one transaction, so the dropped-event rows are cleared
                    // and the upload time is stamped together, or neither is if one throws. The
                    // return inside try still passes through the finally.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + executor2.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                // This branch serves every kind other than 3, 4 and 5, and it expects a
                // RecordBuilder whose source is the EventDatabase.
                RecordBuilder recordBuilder = (RecordBuilder) target;
                SQLiteDatabase database = ((EventDatabase) recordBuilder.source).getDatabase();
                database.beginTransaction();
                ArrayList contexts;
                try {
                    // The join with DISTINCT lists each transport context that has at least one
                    // event exactly once.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        contexts = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            ValueHolder builder = TransportTarget.builder();
                            builder.setBackendName(cursor.getString(1));
                            // Column 1 gives the backend name and column 2 is mapped through
                            // PriorityMapping. Column 3 holds Base64 extras, and a null column
                            // stays null rather than being decoded.
                            builder.third = PriorityMapping.fromValue(cursor.getInt(2));
                            String string = cursor.getString(3);
                            builder.second = string == null ? null : Base64.decode(string, 0);
                            contexts.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed before the transaction ends, even when reading a
                        // row throws.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // The uploads run only after the transaction has ended, so none of them happens
                // inside it.
                int size = contexts.size();
                for (int i = 0; i < size; i++) {
                    TransportTarget transportTarget = (TransportTarget) contexts.get(i);
                    ((ValueHolder) recordBuilder.items).upload(transportTarget, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void updateDescription() {
        EndIconLayout endIconLayout = (EndIconLayout) target;
        CheckableImageButton checkableImageButton = endIconLayout.endIconView;
        // Re-applies the end icon button's current content description together with endIconLabel.
        WeatherHelper.applyContentDescription(checkableImageButton, endIconLayout.endIconLabel, checkableImageButton.getContentDescription());
    }

    /**
     * request.first carries the API key, second the URL and third the body. The result holds the
     * status code, a redirect URL (or null) and a wait time in ms.
     */
    public ResponseResult sendRequest(ValueHolder request) throws IOException {
        BackendFactory backend = (BackendFactory) this.target;
        URL url = (URL) request.second;
        String tag = WeatherHelper.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30,000 ms while the read timeout comes from the backend.
        // Automatic redirects are off, so 301, 302 and 307 reach the caller instead.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.first;
        // The key header is sent only when a key is present.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // These nested blocks behave like try-with-resources: the gzip stream and then the output
        // stream are closed on every path, and a failure while closing is attached as suppressed
        // to the original exception.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    SharedBuilder encoder = backend.encoder;
                    RequestBody requestBody = (RequestBody) request.third;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    EncoderConfig config = (EncoderConfig) encoder.config;
                    // The encoder context takes the config's object and value encoders, its
                    // fallback encoder and the ignoreNulls setting. add, finish and flush write
                    // the whole body, and closing the gzip stream then writes its trailer.
                    JsonEncoderContext encoderContext = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
                    encoderContext.add(requestBody);
                    encoderContext.finish();
                    encoderContext.writer.flush();
                } catch (Throwable e3) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th3) {
                        e3.addSuppressed(th3);
                    }
                    throw e3;
                }
                gZIPOutputStream.close();
            } catch (Throwable e5) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th4) {
                        e5.addSuppressed(th4);
                    }
                }
                throw e5;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e6) {
            WeatherHelper.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e6);
            return new ResponseResult(500, null, 0L);
        } catch (EncodingError | IOException e7) {
            WeatherHelper.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e7);
            return new ResponseResult(400, null, 0L);
        }
        // From here on nothing is caught, so an IOException while reading the status or body
        // propagates to the caller.
        int responseCode = httpURLConnection.getResponseCode();
        String statusTag = WeatherHelper.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        WeatherHelper.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        WeatherHelper.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new ResponseResult(responseCode, new URL(headerField), 0L);
        }
        // Any other non-200 code is returned without reading the body. For example, 404 gives
        // ResponseResult(404, null, 0).
        if (responseCode != 200) {
            return new ResponseResult(responseCode, null, 0L);
        }
        InputStream inputStream2 = httpURLConnection.getInputStream();
        ResponseResult result;
        try {
            InputStream inputStream;
            // The stream is unzipped only when Content-Encoding is exactly "gzip"; otherwise it is
            // read raw.
            if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                inputStream = new GZIPInputStream(inputStream2);
            } else {
                inputStream = inputStream2;
            }
            try {
                // Of the parsed server response, only waitMillis is kept.
                long waitMillis = ServerResponse.parse(new BufferedReader(new InputStreamReader(inputStream))).waitMillis;
                result = new ResponseResult(responseCode, null, waitMillis);
            } catch (Throwable e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th) {
                        e.addSuppressed(th);
                    }
                }
                throw e;
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable e2) {
            if (inputStream2 != null) {
                try {
                    inputStream2.close();
                } catch (Throwable th2) {
                    e2.addSuppressed(th2);
                }
            }
            throw e2;
        }
        if (inputStream2 != null) {
            inputStream2.close();
        }
        return result;
    }

    /**
     * Wraps content committed from the keyboard into a payload for the view. It returns true only
     * when receiveContent returns null.
     */
    public boolean onCommitContent(InputConnectionHolder holder, int flags, Bundle bundle) {
        ViewHolderHelper viewHolderHelper = (ViewHolderHelper) target;
        int sdk = Build.VERSION.SDK_INT;
        // Permission is requested only on API 25+ with flag bit 1 set. If the request fails, the
        // method logs it and returns false without delivering anything.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentSource) holder.content).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentSource) holder.content).getInfo();
            // A non-null bundle is copied rather than modified, so the caller's bundle never gains
            // the extra. A null bundle is replaced with a new one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentSource source = (InputContentSource) holder.content;
        // The clip holds a single item, the content URI, under the source's description.
        ClipData data = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        PayloadBuilder contentInfoBuilder;
        // On API 31+ a SharedBuilder is created with source 2. Older versions set clip and source
        // directly on a LegacyPayloadBuilder. Both paths then receive the link URI and extras.
        if (sdk >= 31) {
            contentInfoBuilder = new SharedBuilder(data, 2);
        } else {
            LegacyPayloadBuilder legacyBuilder = new LegacyPayloadBuilder(0);
            contentInfoBuilder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }
        contentInfoBuilder.setLinkUri(source.getLinkUri());
        contentInfoBuilder.setExtras(bundle);
        return ViewHelper.receiveContent(viewHolderHelper, contentInfoBuilder.build()) == null;
    }

    @Override
    public WindowInsetsState applyWindowInsets(View view, WindowInsetsState windowInsetsCompat) {
        InsetsTracker tracker = (InsetsTracker) target;
        ArrayList listeners = tracker.listeners;
        InsetsImpl impl = windowInsetsCompat.impl;
        // Each value merges two inset queries. The first set reflects current visibility; the
        // second ignores it.
        EdgeInsets systemInsets = EdgeInsets.combine(impl.getInsets(519), impl.getInsets(64));
        EdgeInsets persistentInsets = EdgeInsets.combine(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));
        // Listeners are notified only when either combined value differs from the stored one.
        // Repeated identical insets cause no refresh.
        if (!systemInsets.equals(tracker.systemInsets) || !persistentInsets.equals(tracker.persistentInsets)) {
            // The tracker is updated before any listener refreshes, so a listener reading the
            // tracker sees the new values.
            tracker.systemInsets = systemInsets;
            tracker.persistentInsets = persistentInsets;
            // Walking from the last index down keeps the remaining indices valid if a refresh
            // removes the current listener.
            for (int size = listeners.size() - 1; size >= 0; size--) {
                InsetsClient client = (InsetsClient) listeners.get(size);
                client.systemInsets = systemInsets;
                client.persistentInsets = persistentInsets;
                client.refresh();
            }
        }
        // The insets are returned as received, not consumed.
        return windowInsetsCompat;
    }
}
