// Stand-in for AndroidX lifecycle-livedata-core (androidx.lifecycle:lifecycle-livedata-core), not served here.
package androidx.lifecycle;

/** LiveData whose value anyone may set. */
public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData(T value) {
        super(value);
    }

    public MutableLiveData() {
        super();
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
