/*
 * Pairs an OnBackPressedCallback with an optional LifecycleOwner. equals and hashCode both use the
 * two fields, so instances work as keys in hash-based collections.
 */
package backpress;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

public final class BackCallbackInfo {
    public final OnBackPressedCallback callback;
    public final LifecycleOwner owner;

    public BackCallbackInfo(OnBackPressedCallback onBackPressedCallback, LifecycleOwner lifecycleOwner) {
        // The callback is required, while the owner may be null.
        Objects.requireNonNull(onBackPressedCallback, "callback");
        this.callback = onBackPressedCallback;
        this.owner = lifecycleOwner;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BackCallbackInfo)) return false;
        BackCallbackInfo backCallbackInfo = (BackCallbackInfo) obj;
        if (!Objects.equals(this.callback, backCallbackInfo.callback)) return false;
        if (!Objects.equals(this.owner, backCallbackInfo.owner)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // hash = 31 * callback hash + owner hash, with 0 for a null owner. For example, a callback
        // hash of 2 and no owner gives 62. Equal pairs always hash alike.
        int hashCode = this.callback.hashCode() * 31;
        LifecycleOwner lifecycleOwner = this.owner;
        return hashCode + (lifecycleOwner == null ? 0 : lifecycleOwner.hashCode());
    }

    @Override
    public final String toString() {
        return "OnBackPressedCallbackInfo(callback=" + this.callback + ", owner=" + this.owner + ")";
    }
}
