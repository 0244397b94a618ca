// Stand-in for AndroidX lifecycle-livedata (androidx.lifecycle:lifecycle-livedata), not served here.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/** MutableLiveData that listens to other LiveData sources while it has active observers. */
public class MediatorLiveData<T> extends MutableLiveData<T> {
    private final Map<LiveData<?>, Source<?>> sources = new HashMap<>();

    public MediatorLiveData() {
        super();
    }

    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        if (source == null) throw new NullPointerException("source cannot be null");
        Source<S> e = new Source<>(source, onChanged);
        Source<?> existing = sources.get(source);
        if (existing != null && existing.observer != onChanged) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing != null) return;
        sources.put(source, e);
        if (hasActiveObservers()) e.plug();
    }

    @Override
    protected void onActive() {
        for (Source<?> s : sources.values().toArray(new Source<?>[0])) s.plug();
    }

    @Override
    protected void onInactive() {
        for (Source<?> s : sources.values().toArray(new Source<?>[0])) s.unplug();
    }

    private static class Source<V> implements Observer<V> {
        final LiveData<V> liveData;
        final Observer<? super V> observer;
        int version = START_VERSION;

        Source(LiveData<V> liveData, Observer<? super V> observer) {
            this.liveData = liveData;
            this.observer = observer;
        }

        void plug() {
            liveData.observeForever(this);
        }

        void unplug() {
            liveData.removeObserver(this);
        }

        @Override
        public void onChanged(V v) {
            if (version != liveData.getVersion()) {
                version = liveData.getVersion();
                observer.onChanged(v);
            }
        }
    }
}
