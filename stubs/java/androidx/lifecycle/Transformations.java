// Stand-in for AndroidX lifecycle-livedata (androidx.lifecycle:lifecycle-livedata), not served here.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

/** LiveData derived from another. */
public final class Transformations {
    private Transformations() {
    }

    /** A LiveData holding transform(x) for each value x of source (set at once if source has one). */
    public static <X, Y> LiveData<Y> map(LiveData<X> source, Function1<X, Y> transform) {
        MediatorLiveData<Y> result = new MediatorLiveData<>();
        if (source.isInitialized()) result.setValue(transform.invoke(source.getValue()));
        result.addSource(source, x -> result.setValue(transform.invoke(x)));
        return result;
    }
}
