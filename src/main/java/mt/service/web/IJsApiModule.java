package mt.service.web;

/**
 * A group of methods that a web page calls by name through the JS bridge; registered in
 * JsApiModuleManager under its module name.
 */
public interface IJsApiModule {

    /**
     * Returns the synchronous result as a JSON string; the callback, when the page named one, gets
     * the asynchronous result.
     */
    String invoke(String method, String param, IJSCallback callback, IJsSupportWebApi api);

    String moduleName();

    void release();

    interface IJsApiMethod {
        String methodName();

        String invoke(String param, IJSCallback callback, IJsSupportWebApi api);
    }

    interface IJSCallback {
        /**
         * Calls the page's callback with result, which is JS source (such as a quoted string).
         */
        void invokeCallback(String result);
    }
}
