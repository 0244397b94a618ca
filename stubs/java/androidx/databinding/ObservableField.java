// Stand-in for AndroidX data binding runtime (androidx.databinding:databinding-runtime), not served here.
package androidx.databinding;

import java.io.Serializable;

/** A value that tells its observers when another object is set in it. */
public class ObservableField<T> extends BaseObservable implements Serializable {
    static final long serialVersionUID = 1L;
    private T value;

    public ObservableField(T value) {
        this.value = value;
    }

    public ObservableField() {
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
