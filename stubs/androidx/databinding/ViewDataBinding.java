/*
 * Stand-in for the Android data-binding runtime's ViewDataBinding (androidx.databinding, served
 * only from Google's repository): the base of a layout's binding. The mappers built so far bind
 * no layout, so only the type is needed.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
