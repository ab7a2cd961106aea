/*
 * Stand-in for the Android data-binding runtime's ObservableField (androidx.databinding, served
 * only from Google's repository): holds one value; only the members the app calls.
 */
package androidx.databinding;

public class ObservableField<T> {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
