package com.google.android.material.internal;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

/**
 * Builds a StaticLayout. Setters return this for chaining. a() uses StaticLayout.Builder on API 23
 * and up, and a reflected hidden constructor below that.
 */
final class n_2 {
    // Default hyphenation frequency: 1 where StaticLayout.Builder is available, else 0.
    static final int o;
    // Whether the hidden StaticLayout constructor has been looked up.
    private static boolean p;
    // Hidden StaticLayout constructor used below API 23.
    private static Constructor<StaticLayout> q;
    // Text direction heuristic passed to the hidden constructor.
    private static Object r;
    // Optional hook that may adjust the StaticLayout.Builder before it is built.
    private o_2 n;
    // Text to lay out.
    private CharSequence a;
    private final TextPaint b;
    // Requested width.
    private final int c;
    // Start and end of the laid-out text range.
    private int d;
    private int e;
    private Layout.Alignment f;
    // Maximum number of lines.
    private int g;
    // Line spacing extra and multiplier.
    private float h;
    private float i;
    // Hyphenation frequency.
    private int j;
    // Include font padding.
    private boolean k;
    private TextUtils.TruncateAt m;
    // Right-to-left text direction.
    private boolean l;

    static {
        o = Build.VERSION.SDK_INT >= 23 ? 1 : 0;
    }

    private n_2(CharSequence text, TextPaint paint, int width) {
        this.a = text;
        this.b = paint;
        this.c = width;
        this.d = 0;
        // The end defaults to the full text length. a() later clamps it to the possibly ellipsized
        // text.
        this.e = text.length();
        this.f = Layout.Alignment.ALIGN_NORMAL;
        // MAX_VALUE means no line limit. A value of 1 also turns on ellipsizing in a().
        this.g = Integer.MAX_VALUE;
        this.h = 0.0F;
        this.i = 1.0F;
        this.j = o;
        this.k = true;
        this.m = null;
    }

    // Looks up the hidden StaticLayout constructor once, for devices without StaticLayout.Builder.
    private void b() throws n_2.a_2 {
        // The lookup runs once per process. p is set only after success, so a failed lookup is
        // tried again on the next build.
        if (!p) {
            try {
                // r is fixed by the build that performs the first lookup, and later builds reuse
                // it.
                r = this.l && Build.VERSION.SDK_INT >= 23 ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
                q = StaticLayout.class.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
                q.setAccessible(true);
                p = true;
            } catch (Exception exception) {
                throw new n_2.a_2(exception);
            }
        }
    }

    public StaticLayout a() throws n_2.a_2 {
        if (this.a == null) {
            // Null text becomes empty so that the ellipsize and length calls below do not throw.
            this.a = "";
        }

        // A negative width is clamped to 0.
        int textWidth = Math.max(0, this.c);
        CharSequence textToDraw = this.a;
        // Only single-line layouts are ellipsized here. Multi-line layouts rely on setEllipsize
        // and setMaxLines instead.
        if (this.g == 1) {
            textToDraw = TextUtils.ellipsize(this.a, this.b, textWidth, this.m);
        }

        // Ellipsizing can shorten the text, e.g. from 40 to 12 chars, so the end is clamped to
        // stay in range.
        this.e = Math.min(textToDraw.length(), this.e);
        if (Build.VERSION.SDK_INT >= 23) {
            // Single-line RTL text is aligned to the opposite edge.
            if (this.l && this.g == 1) {
                this.f = Layout.Alignment.ALIGN_OPPOSITE;
            }

            StaticLayout.Builder builder = StaticLayout.Builder.obtain(textToDraw, this.d, this.e, this.b, textWidth);
            builder.setAlignment(this.f);
            builder.setIncludePad(this.k);
            builder.setTextDirection(this.l ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            if (this.m != null) {
                builder.setEllipsize(this.m);
            }

            builder.setMaxLines(this.g);
            // The builder is left alone when the values are the defaults 0 and 1.
            if (this.h != 0.0F || this.i != 1.0F) {
                builder.setLineSpacing(this.h, this.i);
            }

            // Hyphenation applies only when more than one line is allowed.
            if (this.g > 1) {
                builder.setHyphenationFrequency(this.j);
            }

            // The hook runs last, so it can override any setting above.
            if (this.n != null) {
                this.n.a(builder);
            }

            return builder.build();
        } else {
            this.b();

            try {
                return androidx.core.util.Preconditions.checkNotNull(q).newInstance(textToDraw, this.d, this.e, this.b, textWidth, this.f, androidx.core.util.Preconditions.checkNotNull(r), 1.0F, 0.0F, this.k, null, textWidth, this.g);
            } catch (Exception exception) {
                throw new n_2.a_2(exception);
            }
        }
    }

    public n_2 i(float add, float mult) {
        this.h = add;
        this.i = mult;
        return this;
    }

    public static n_2 c(CharSequence text, TextPaint paint, int width) {
        return new n_2(text, paint, width);
    }

    public n_2 d(Layout.Alignment alignment) {
        this.f = alignment;
        return this;
    }

    public n_2 e(TextUtils.TruncateAt ellipsize) {
        this.m = ellipsize;
        return this;
    }

    public n_2 f(int hyphenationFrequency) {
        this.j = hyphenationFrequency;
        return this;
    }

    public n_2 g(boolean includePad) {
        this.k = includePad;
        return this;
    }

    public n_2 h(boolean isRtl) {
        this.l = isRtl;
        return this;
    }

    public n_2 j(int maxLines) {
        this.g = maxLines;
        return this;
    }

    public n_2 k(o_2 callback) {
        this.n = callback;
        return this;
    }

    /**
     * Wraps any failure from the reflective lookup or construction, and adds the cause's message.
     */
    static class a_2 extends Exception {
        a_2(Throwable cause) {
            super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
        }
    }
}
