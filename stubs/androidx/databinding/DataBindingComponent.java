/*
 * Stand-in for the Android data-binding runtime's DataBindingComponent (androidx.databinding,
 * served only from Google's repository): the binding adapters handed to a binding; the app binds
 * no adapter of its own, so it declares none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
