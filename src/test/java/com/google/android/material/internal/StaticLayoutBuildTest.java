/*
 * Builds layouts of one long sentence through n_2's chained setters. The tests check ellipsizing
 * to one line, wrapping over several lines, and that the configurer hook runs after the chained
 * settings.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode measures text with real fonts, so widths and line breaks are computed
 * rather than simplified.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaticLayoutBuildTest {

    private static final String TEXT = "Argentina and France drew three all in the final of the World Cup in Qatar";

    private static TextPaint paint() {
        TextPaint paint = new TextPaint();
        // At size 20 the sentence is far wider than 120, so it must either wrap or be cut.
        paint.setTextSize(20);
        return paint;
    }

    @Test
    public void aSingleLineIsEllipsizedToTheWidth() throws Exception {
        StaticLayout layout = n_2.obtain(TEXT, paint(), 120).setMaxLines(1).setEllipsize(TextUtils.TruncateAt.END).build();
        String shown = layout.getText().toString();
        assertEquals(1, layout.getLineCount());
        // The failure message is the shown text; the cut text must be shorter than the original
        // and contain the ellipsis character U+2026.
        assertTrue(shown, shown.length() < TEXT.length() && shown.contains("\u2026"));
        assertTrue(layout.getLineWidth(0) <= 120);
    }

    @Test
    public void severalLinesKeepTheirText() throws Exception {
        StaticLayout layout = n_2.obtain(TEXT, paint(), 120).setMaxLines(10).build();
        // Without ellipsizing, the whole text is kept and only spread over more lines.
        assertEquals(TEXT, layout.getText().toString());
        assertTrue(layout.getLineCount() > 1);
    }

    @Test
    public void theHookIsAppliedLast() throws Exception {
        // Centre is set on the chain and the hook sets opposite; getting opposite back proves the
        // hook ran later.
        StaticLayout layout = n_2.obtain(TEXT, paint(), 120).setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setStaticLayoutBuilderConfigurer(builder -> builder.setAlignment(Layout.Alignment.ALIGN_OPPOSITE)).build();
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, layout.getAlignment());
    }
}
