package app.listener;

import compat.BaseActivity;

/**
 * Holds a mode and a target activity only. It has no behaviour of its own.
 */
public final class ModeTargetHolder
{
    public final int mode;
    public final BaseActivity target;

    public ModeTargetHolder(BaseActivity target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }
}
