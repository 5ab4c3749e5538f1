// Stand-in for the app store's review manager factory.
package com.google.android.play.core.review;

import android.content.Context;

public class a_2 {

    public static z3.a_2 a(Context context) {
        return new z3.a_2();
    }
}
