package app.listener;

import androidx.core.app.ComponentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Holds a mode and a target activity only. It has no behaviour of its own.
 */
public final class ModeTargetHolder extends BottomSheetBehavior.BottomSheetCallback
{
    public final int mode;
    public final ComponentActivity target;

    public ModeTargetHolder(ComponentActivity target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }
}
