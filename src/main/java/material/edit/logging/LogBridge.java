/*
 * Routes each method of interface a to one static method of v.a.k.b.b: a to o, debug to a, error
 * to c, info to i. LogSetup's tree uses the same targets for priorities 5, 3, 6 and 4.
 */
package material.edit.logging;

import g.m0.m.g.a;

public class LogBridge implements a {
    @Override
    public void a(final String tag, final String message) {
        v.a.k.b.b.o(tag, message);
    }

    @Override
    public void debug(final String tag, final String message) {
        v.a.k.b.b.a(tag, message);
    }

    @Override
    public void error(final String tag, final String message) {
        v.a.k.b.b.c(tag, message);
    }

    @Override
    public void info(final String tag, final String message) {
        v.a.k.b.b.i(tag, message);
    }
}
