package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class NarrowLinearLayoutManager extends LinearLayoutManager
{
    public NarrowLinearLayoutManager(int orientation)
    {
        // LinearLayoutManager does not read the context it is given.
        super(null, orientation, false);
    }

    // Makes each item 60% as wide as the layout
    @Override
    public final boolean checkLayoutParams(RecyclerView.LayoutParams params)
    {
        // Example: o of 1000 gives a width of 600. The cast truncates, so 333 gives 199.
        params.width = (int) (getWidth() * 0.6);
        return true;
    }
}
