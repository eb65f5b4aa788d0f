/*
 * Wraps the upgrade overlay's root FrameLayout in a single final field that the constructor sets.
 */
package enabler;

import android.widget.FrameLayout;

// EnablerBinding - the overlay over the widget previews that leads a user without True Experience
// to the store.

public final class EnablerBinding {

    public final FrameLayout root;

    public EnablerBinding(FrameLayout root) {
        this.root = root;
    }
}
