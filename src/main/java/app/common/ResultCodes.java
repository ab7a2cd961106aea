/*
 * Holds two int constants, zero and one, assigned in a static initializer.
 */
package app.common;

public class ResultCodes {
    public static final int SUCCESS;
    public static final int FAILURE;

    static {
        SUCCESS = 0;
        FAILURE = 1;
    }
}
