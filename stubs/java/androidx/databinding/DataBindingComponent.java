// Stand-in for AndroidX data binding runtime (androidx.databinding:databinding-runtime), not served here.
package androidx.databinding;

/** Holder of non-static binding adapters; this app's adapters are all static, so it is empty. */
public interface DataBindingComponent {
}
