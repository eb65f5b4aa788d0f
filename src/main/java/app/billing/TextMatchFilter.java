/*
 * Searches emoji spans for one whose text equals text and flags its glyph. handleEmoji returns
 * false at the first match to stop scanning and true otherwise. getResult hands back the filter
 * itself.
 */
package app.billing;

import android.text.TextUtils;

import emoji.GlyphInfo;
import emoji.ProcessCallback;

public final class TextMatchFilter implements ProcessCallback {

    public String text;

    @Override
    public Object getResult() {
        return this;
    }

    @Override
    public boolean handleEmoji(CharSequence charSequence, int start, int end, GlyphInfo glyph) {
        if (TextUtils.equals(charSequence.subSequence(start, end), this.text)) {
            // Flag the matching span and stop processing.
            glyph.flags = (glyph.flags & 3) | 4;
            return false;
        }
        return true;
    }
}
