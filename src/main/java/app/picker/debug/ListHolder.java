/*
 * Builds and discards an ArrayList on construction; nested Item is empty.
 */
package app.picker.debug;

import java.util.ArrayList;

public class ListHolder {
    public ListHolder() {
        new ArrayList<>();
    }

    public static class Item {
    }
}
