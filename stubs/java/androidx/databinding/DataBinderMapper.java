// Stand-in for AndroidX data binding runtime (androidx.databinding:databinding-runtime), not served here.
package androidx.databinding;

import android.view.View;

/** Builds the binding of an inflated layout; the app's generated DataBinderMapperImpl extends it. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
