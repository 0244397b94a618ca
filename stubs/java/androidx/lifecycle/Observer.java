// Stand-in for AndroidX lifecycle-livedata-core (androidx.lifecycle:lifecycle-livedata-core), not served here.
package androidx.lifecycle;

/** Told of each new value of a LiveData while it is active. */
public interface Observer<T> {
    void onChanged(T value);
}
