// Stand-in for Google Play services base (not served here): array concatenation.
package com.google.android.gms.common.util;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** One array with the elements of all the given arrays, in order; the type is that of the first. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(T[]... arrays) {
        if (arrays.length == 0) {
            return (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), 0);
        }
        int total = 0;
        for (T[] array : arrays) {
            total += array.length;
        }
        T[] result = Arrays.copyOf(arrays[0], total);
        int offset = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
            offset += arrays[i].length;
        }
        return result;
    }
}
