package app.push.core.handler;

import com.midaza.push.processor.PushIntentHandler;

/**
 * The handler of one push style: PushKeys registers one per style key, and the dispatcher hands it
 * the pushes and click intents of that style.
 */
public interface PushProcessor extends PushIntentHandler {
}
