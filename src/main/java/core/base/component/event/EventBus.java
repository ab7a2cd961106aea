package core.base.component.event;

/**
 * The app's event bus: subscribers register, and each posted event reaches the @Subscribe
 * methods that take its type.
 */
public final class EventBus {
    public static final EventBus bus = new EventBus();

    private final MessageDispatcher dispatcher = new MessageDispatcher();

    private EventBus() {
    }

    public void register(Object subscriber) {
        dispatcher.register(subscriber);
    }

    public void unregister(Object subscriber) {
        dispatcher.unregister(subscriber);
    }

    public void post(Object event) {
        dispatcher.post(event);
    }
}
