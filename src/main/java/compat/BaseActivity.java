/*
 * Activity base that adds androidx lifecycle ownership and compat key-event dispatch to a plain
 * framework Activity. Key and shortcut events first go to an unhandled-key hook on the decor view,
 * which can consume them. Otherwise key events pass through the compat dispatcher, which calls
 * back into superDispatchKeyEvent for the framework path. Lifecycle state is kept in the registry
 * and reported through the fragment injected in onCreate.
 */
package compat;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import app.callbacks.AppHelpers;

public abstract class BaseActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {
    public final LifecycleRegistry lifecycleRegistry;

    public BaseActivity() {
        this.lifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View view = getWindow().getDecorView();
        if (AppHelpers.handleUnhandledKeyEvent(view, event)) {
            return true;
        }
        return AppHelpers.dispatchKeyEventCompat(this, view, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View view = getWindow().getDecorView();
        if (AppHelpers.handleUnhandledKeyEvent(view, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Attaches the lifecycle-reporting fragment so lifecycle events reach the registry without
        // per-callback code.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the state CREATED before the state is saved, ahead of the framework's save.
        this.lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

}
