package core.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that EventBus calls with the events of its parameter's type; the class's
 * `$$SlyBinder` (a MessageDispatcher.MessageHandler) lists them and makes the calls.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
