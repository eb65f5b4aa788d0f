/*
 * Fades each pager page according to its offset from centre. Only alpha is changed.
 */
package ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

// OffsetPageTransformer - the forecast pager's page effect: a page fades as it moves off centre,
// down to half opacity one page away.

public final class OffsetPageTransformer implements ViewPager2.PageTransformer {

    public final int kind;

    public OffsetPageTransformer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void transformPage(View page, float position) {
        // Worked values: position 0 gives alpha 1, position ±0.5 gives 0.75, and anything at or
        // beyond ±1 is clamped to 0.5, so pages further away never fade below half.
        page.setAlpha(1.0f - 0.5f * Math.min(1.0f, Math.abs(position)));
    }
}
