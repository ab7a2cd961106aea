/*
 * Holds a US-ASCII Charset constant resolved once for reuse.
 */
package app.http;

import java.nio.charset.Charset;

public final class Charsets {

    public static final Charset US_ASCII = Charset.forName("US-ASCII");

}
