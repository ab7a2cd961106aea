/*
 * Contains nothing but the empty nested interface Callback2, which declares no methods.
 */
package net.jalvovia.config;

public class VideoExporter {


    public interface Callback2 {
    }
}
