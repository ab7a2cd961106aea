// Stand-in for the ImmersionBar library (not served by Maven Central): the keyboard listener.
package com.gyf.barlibrary;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
