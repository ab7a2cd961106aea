package mt.service.feedback;

import com.ai.fly.settings.SettingServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds IFeedbackService from this: the settings service opens the feedback screen.
 */
public final class IFeedbackService$$AxisBinder implements AxisProvider<IFeedbackService> {
    @Override
    public IFeedbackService buildAxisPoint(Class<IFeedbackService> clazz) {
        return new SettingServiceImpl();
    }
}
