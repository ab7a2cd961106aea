package mt.service.feedback;

import android.app.Activity;

/**
 * Opens the app's feedback screen.
 */
public interface IFeedbackService {
    void toFeedbackActivity(Activity activity);
}
