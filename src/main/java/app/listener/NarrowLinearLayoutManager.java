package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

import recycler.ItemLayoutParams;

public final class NarrowLinearLayoutManager extends LinearLayoutManager
{
    public NarrowLinearLayoutManager(int orientation)
    {
        super(orientation);
    }

    // Makes each item 60% as wide as the layout
    @Override
    public final boolean f(ItemLayoutParams params)
    {
        // Example: o of 1000 gives a width of 600. The cast truncates, so 333 gives 199.
        params.width = (int) (o * 0.6);
        return true;
    }
}
