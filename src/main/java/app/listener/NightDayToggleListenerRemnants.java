/*
 * Remnants of NightDayToggleListener, left out of the build (pom <excludes>): its default branch
 * is a copy of Material's Chip group bookkeeping, which reads Chip internals the pinned library
 * does not expose. No job reaches it, so its lines are kept here unchanged.
 */
package app.listener;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import com.google.android.material.chip.Chip;
import checkable.CheckedStateListener;
import checkable.SelectionGroup;

import groups.GroupListener;


final class NightDayToggleListenerRemnants {
    /**
     * Cast to Chip on every call, so it must hold a Chip; the field is typed as KeyEvent.Callback,
     * which View implements.
     */
    KeyEvent.Callback view;

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch has no case label, so switch (0) always takes the default branch.
        switch (0) {
            default:
                // Group bookkeeping runs only when chip.p is non-null. chip.o is then called
                // whether or not that happened.
                Chip chip = (Chip) this.view;
                boolean updated;
                CheckedStateListener manager = chip.p;
                if (manager != null)
                {
                    // The listener read from chip.p must be a GroupListener whose group is a
                    // SelectionGroup, or these casts throw ClassCastException.
                    SelectionGroup delegate = (SelectionGroup) ((GroupListener) manager).group;
                    if (isChecked)
                    {
                        // The group is notified only if check or uncheck reports a change. uncheck
                        // receives the group's selectionRequired flag.
                        updated = delegate.check(chip);
                    }
                    else
                    {
                        // Both branches assign updated, so it always holds a value before the test
                        // below; check is never called when isChecked is false.
                        updated = delegate.uncheck(chip, delegate.selectionRequired);
                    }

                    if (updated)
                    {
                        // The group is notified once per click that changed it, and always before
                        // the chip's own listener below runs.
                        delegate.notifyCheckedChanged();
                    }
                }

                if (chip.o != null)
                {
                    // buttonView and isChecked are passed on unchanged.
                    chip.o.onCheckedChanged(buttonView, isChecked);
                }
                break;
        }
    }
}
