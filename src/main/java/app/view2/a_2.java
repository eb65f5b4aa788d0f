package app.view2;

import android.view.View;

// a_2 - the view lookup that the About and welcome screens build their bindings with; it hands on
// to WeatherHelper.findViewInChildren.

public final class a_2 {

    public static View t(View rootView, int viewId) {
        return WeatherHelper.findViewInChildren(rootView, viewId);
    }
}
