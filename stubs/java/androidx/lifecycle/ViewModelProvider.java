// Stand-in for AndroidX lifecycle-viewmodel (androidx.lifecycle:lifecycle-viewmodel), not served here.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

/**
 * Hands out one ViewModel per owner and class: an existing one is returned as it is, otherwise the
 * factory builds it and the owner's store keeps it.
 */
public class ViewModelProvider {
    private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";

    /** Builds ViewModels of a given class. */
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    /** Default factory: AndroidViewModel subclasses get the Application, the others no argument. */
    public static class AndroidViewModelFactory implements Factory {
        private final Application application;

        public AndroidViewModelFactory(Application application) {
            this.application = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
                    if (application == null) {
                        throw new IllegalStateException("No Application to create " + modelClass.getName());
                    }
                    return modelClass.getConstructor(Application.class).newInstance(application);
                }
                return modelClass.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        // Always AndroidViewModelFactory here; AndroidX uses the owner's default factory when it
        // has one.
        this(owner.getViewModelStore(), new AndroidViewModelFactory(applicationOf(owner)));
    }

    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) {
        this(owner.getViewModelStore(), factory);
    }

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    private static Application applicationOf(ViewModelStoreOwner owner) {
        if (owner instanceof Activity) return ((Activity) owner).getApplication();
        if (owner instanceof Fragment && ((Fragment) owner).getActivity() != null) {
            return ((Fragment) owner).getActivity().getApplication();
        }
        return null;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        String name = modelClass.getCanonicalName();
        if (name == null) throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        return get(DEFAULT_KEY + ":" + name, modelClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel vm = store.get(key);
        if (modelClass.isInstance(vm)) return (T) vm;
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}
