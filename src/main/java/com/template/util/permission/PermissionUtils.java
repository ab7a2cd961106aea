package com.template.util.permission;

/**
 * Requests runtime permissions and reports the outcome.
 */
public class PermissionUtils {

    public interface Listener {

        /**
         * Holds a pending request while the user is told why it is needed.
         */
        interface Handle {
        }
    }
}
