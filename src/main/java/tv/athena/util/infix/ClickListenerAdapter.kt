package tv.athena.util.infix

import android.view.View

/**
 * Adapter class to easily replace [View.OnClickListener] to lambda function.
 */
private class ClickListenerAdapter : View.OnClickListener {
    /**
     * Must be set before the first click, or onClick throws UninitializedPropertyAccessException.
     */
    lateinit var action: (View) -> Unit
    /**
     * Dispatches the click event from a View to lambda function.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View) {
        action(view)
    }
}
