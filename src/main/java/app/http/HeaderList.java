/*
 * Stores HTTP headers as an ordered list plus an index keyed by lower-cased name. This gives
 * case-insensitive first-match lookup and read-only iteration in list order.
 */
package app.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

public class HeaderList implements Iterable<Header> {

    public final List<Header> items = new LinkedList<>();

    /** Entries keyed by lower-case name. */
    public final Map<String, List<Header>> index = new HashMap<>();

    public Header getFirst(final String name) {
        // A null name, an unknown name or an empty list all yield null.
        if (name == null) {
            return null;
        }
        // Locale.US keeps lower-casing independent of the device locale.
        String key = name.toLowerCase(Locale.US);
        List<Header> cur = this.index.get(key);
        if (cur != null) {
            if (!cur.isEmpty()) {
                return cur.get(0);
            }
        }
        return null;
    }

    @Override
    public Iterator<Header> iterator() {
        // Wrapping the list stops callers from removing headers through the iterator.
        return Collections.unmodifiableList(this.items).iterator();
    }

    @Override
    public String toString() {
        return this.items.toString();
    }

}
