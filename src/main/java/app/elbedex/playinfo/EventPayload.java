/*
 * Holds the numeric id read from an event's JSON, forwarded as its type.
 */
package app.elbedex.playinfo;

public class EventPayload {
    public static int DEFAULT_TYPE = 5;

    public int id;
}
