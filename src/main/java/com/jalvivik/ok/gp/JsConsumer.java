/*
 * Callback taking a JsContext; OkSpin.addJsMethod registers instances with JsBridge by name.
 */
package com.jalvivik.ok.gp;

public interface JsConsumer {
     void apply(JsContext t);
}
