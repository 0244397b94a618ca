// Stand-in for AndroidX lifecycle-runtime (androidx.lifecycle:lifecycle-runtime), not served here.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle driven by its owner: observers are wrapped by Lifecycling (so @OnLifecycleEvent methods
 * work), caught up to the current state when added, and may add or remove observers while being told.
 */
public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> owner;
    private Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;
    private boolean syncing;

    public LifecycleRegistry(LifecycleOwner provider) {
        owner = new WeakReference<>(provider);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        // No main-thread check is made, unlike AndroidX LifecycleRegistry, which throws
        // IllegalStateException when called off the main thread.
        moveToState(event.getTargetState());
    }

    private void moveToState(State next) {
        if (state == next) return;
        state = next;
        if (!syncing) sync();
        if (state == State.DESTROYED) observers = new LinkedHashMap<>();
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        ObserverWithState s = new ObserverWithState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        if (observers.containsKey(observer)) return;
        observers.put(observer, s);
        LifecycleOwner o = owner.get();
        if (o == null) return;
        while (s.state.compareTo(state) < 0 && observers.get(observer) == s) {
            s.dispatch(o, Event.upFrom(s.state), state);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    private void sync() {
        LifecycleOwner o = owner.get();
        if (o == null) return;
        syncing = true;
        try {
            boolean again = true;
            while (again) {
                List<Map.Entry<LifecycleObserver, ObserverWithState>> list = new ArrayList<>(observers.entrySet());
                for (int i = list.size() - 1; i >= 0; i--) {
                    ObserverWithState s = list.get(i).getValue();
                    while (s.state.compareTo(state) > 0 && observers.get(list.get(i).getKey()) == s) {
                        s.dispatch(o, Event.downFrom(s.state), state);
                    }
                }
                for (Map.Entry<LifecycleObserver, ObserverWithState> e : list) {
                    ObserverWithState s = e.getValue();
                    while (s.state.compareTo(state) < 0 && observers.get(e.getKey()) == s) {
                        s.dispatch(o, Event.upFrom(s.state), state);
                    }
                }
                again = false;
                for (ObserverWithState s : observers.values()) {
                    if (s.state != state) again = true;
                }
            }
        } finally {
            syncing = false;
        }
    }

    private static final class ObserverWithState {
        State state;
        final LifecycleEventObserver observer;

        ObserverWithState(LifecycleObserver observer, State initial) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = initial;
        }

        void dispatch(LifecycleOwner owner, Event event, State fallback) {
            // AndroidX throws IllegalStateException when no single event leads from an observer's
            // state, instead of following silently.
            if (event == null) {
                // no single event leads there (e.g. INITIALIZED -> DESTROYED): just follow
                state = fallback;
                return;
            }
            state = event.getTargetState();
            observer.onStateChanged(owner, event);
        }
    }
}
