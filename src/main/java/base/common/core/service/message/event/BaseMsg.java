package base.common.core.service.message.event;

/**
 * Base of the messages posted on the app's event bus.
 */
public class BaseMsg {
}
