// Stand-in for Google Play services base (not served here): null-safe equality.
package com.google.android.gms.common.internal;

public final class Objects {

    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
