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
 * Builds a StaticLayout. Setters return this for chaining. build() uses StaticLayout.Builder on API
 * 23 and up, and a reflected hidden constructor below that.
 */
final class n_2 {
    // Default hyphenation frequency: 1 where StaticLayout.Builder is available, else 0.
    static final int DEFAULT_HYPHENATION_FREQUENCY;
    // Whether the hidden StaticLayout constructor has been looked up.
    private static boolean initialized;
    // Hidden StaticLayout constructor used below API 23.
    private static Constructor<StaticLayout> constructor;
    // Text direction heuristic passed to the hidden constructor.
    private static Object textDirection;
    // Optional hook that may adjust the StaticLayout.Builder before it is built.
    private StaticLayoutBuilderConfigurer staticLayoutBuilderConfigurer;
    // Text to lay out.
    private CharSequence source;
    private final TextPaint paint;
    // Requested width.
    private final int width;
    // Start and end of the laid-out text range.
    private int start;
    private int end;
    private Layout.Alignment alignment;
    // Maximum number of lines.
    private int maxLines;
    // Line spacing extra and multiplier.
    private float lineSpacingAdd;
    private float lineSpacingMultiplier;
    // Hyphenation frequency.
    private int hyphenationFrequency;
    // Include font padding.
    private boolean includePad;
    private TextUtils.TruncateAt ellipsize;
    // Right-to-left text direction.
    private boolean isRtl;

    static {
        DEFAULT_HYPHENATION_FREQUENCY = Build.VERSION.SDK_INT >= 23 ? 1 : 0;
    }

    private n_2(CharSequence text, TextPaint paint, int width) {
        this.source = text;
        this.paint = paint;
        this.width = width;
        this.start = 0;
        // The end defaults to the full text length. build() later clamps it to the possibly
        // ellipsized text.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        // MAX_VALUE means no line limit. A value of 1 also turns on ellipsizing in build().
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingAdd = 0.0F;
        this.lineSpacingMultiplier = 1.0F;
        this.hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY;
        this.includePad = true;
        this.ellipsize = null;
    }

    // Looks up the hidden StaticLayout constructor once, for devices without StaticLayout.Builder.
    private void createConstructorWithReflection() throws n_2.StaticLayoutBuilderCompatException {
        // The lookup runs once per process. initialized is set only after success, so a failed
        // lookup is tried again on the next build.
        if (!initialized) {
            try {
                // textDirection is fixed by the build that performs the first lookup, and later
                // builds reuse it.
                textDirection = this.isRtl && Build.VERSION.SDK_INT >= 23 ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
                constructor = StaticLayout.class.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
                constructor.setAccessible(true);
                initialized = true;
            } catch (Exception exception) {
                throw new n_2.StaticLayoutBuilderCompatException(exception);
            }
        }
    }

    public StaticLayout build() throws n_2.StaticLayoutBuilderCompatException {
        if (this.source == null) {
            // Null text becomes empty so that the ellipsize and length calls below do not throw.
            this.source = "";
        }

        // A negative width is clamped to 0.
        int textWidth = Math.max(0, this.width);
        CharSequence textToDraw = this.source;
        // Only single-line layouts are ellipsized here. Multi-line layouts rely on setEllipsize
        // and setMaxLines instead.
        if (this.maxLines == 1) {
            textToDraw = TextUtils.ellipsize(this.source, this.paint, textWidth, this.ellipsize);
        }

        // Ellipsizing can shorten the text, e.g. from 40 to 12 chars, so the end is clamped to
        // stay in range.
        this.end = Math.min(textToDraw.length(), this.end);
        if (Build.VERSION.SDK_INT >= 23) {
            // Single-line RTL text is aligned to the opposite edge.
            if (this.isRtl && this.maxLines == 1) {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }

            StaticLayout.Builder builder = StaticLayout.Builder.obtain(textToDraw, this.start, this.end, this.paint, textWidth);
            builder.setAlignment(this.alignment);
            builder.setIncludePad(this.includePad);
            builder.setTextDirection(this.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            if (this.ellipsize != null) {
                builder.setEllipsize(this.ellipsize);
            }

            builder.setMaxLines(this.maxLines);
            // The builder is left alone when the values are the defaults 0 and 1.
            if (this.lineSpacingAdd != 0.0F || this.lineSpacingMultiplier != 1.0F) {
                builder.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMultiplier);
            }

            // Hyphenation applies only when more than one line is allowed.
            if (this.maxLines > 1) {
                builder.setHyphenationFrequency(this.hyphenationFrequency);
            }

            // The hook runs last, so it can override any setting above.
            if (this.staticLayoutBuilderConfigurer != null) {
                this.staticLayoutBuilderConfigurer.configure(builder);
            }

            return builder.build();
        } else {
            this.createConstructorWithReflection();

            try {
                return androidx.core.util.Preconditions.checkNotNull(constructor).newInstance(textToDraw, this.start, this.end, this.paint, textWidth, this.alignment, androidx.core.util.Preconditions.checkNotNull(textDirection), 1.0F, 0.0F, this.includePad, null, textWidth, this.maxLines);
            } catch (Exception exception) {
                throw new n_2.StaticLayoutBuilderCompatException(exception);
            }
        }
    }

    public n_2 setLineSpacing(float add, float mult) {
        this.lineSpacingAdd = add;
        this.lineSpacingMultiplier = mult;
        return this;
    }

    public static n_2 obtain(CharSequence text, TextPaint paint, int width) {
        return new n_2(text, paint, width);
    }

    public n_2 setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public n_2 setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }

    public n_2 setHyphenationFrequency(int hyphenationFrequency) {
        this.hyphenationFrequency = hyphenationFrequency;
        return this;
    }

    public n_2 setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }

    public n_2 setIsRtl(boolean isRtl) {
        this.isRtl = isRtl;
        return this;
    }

    public n_2 setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public n_2 setStaticLayoutBuilderConfigurer(StaticLayoutBuilderConfigurer callback) {
        this.staticLayoutBuilderConfigurer = callback;
        return this;
    }

    /**
     * Wraps any failure from the reflective lookup or construction, and adds the cause's message.
     */
    static class StaticLayoutBuilderCompatException extends Exception {
        StaticLayoutBuilderCompatException(Throwable cause) {
            super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
        }
    }
}
