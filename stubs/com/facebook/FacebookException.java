// Stand-in for the Facebook share SDK (com.facebook.FacebookException): sharing through Facebook needs its sign-in,
// which is not rebuilt; this is the error that its callbacks report.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
