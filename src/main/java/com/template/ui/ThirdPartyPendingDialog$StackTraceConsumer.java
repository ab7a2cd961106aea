/*
 * Prints the stack trace of any Throwable it receives, and exposes one shared instance so callers
 * can pass it as an error handler without allocating a new one.
 */
package com.template.ui;

public final class ThirdPartyPendingDialog$StackTraceConsumer<T> implements io.reactivex.functions.Consumer<java.lang.Throwable> {
    
    public static final com.template.ui.ThirdPartyPendingDialog$StackTraceConsumer instance = new com.template.ui.ThirdPartyPendingDialog$StackTraceConsumer<>();
    
    @java.lang.Override()
    public final void accept(java.lang.Throwable it) {
        it.printStackTrace();
    }
    
    public ThirdPartyPendingDialog$StackTraceConsumer() {
        super();
    }
}
