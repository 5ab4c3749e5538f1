/*
 * Single-method interface, so a lambda can implement it; what it sets on the builder overrides
 * earlier settings.
 */
package com.google.android.material.internal;

import android.text.StaticLayout;

/**
 * Hook that may adjust the StaticLayout.Builder before n_2 builds it.
 */
interface StaticLayoutBuilderConfigurer {
    void configure(StaticLayout.Builder builder);
}
