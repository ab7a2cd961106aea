package common.util.collection;

/**
 * Checks on arrays and collections.
 */
public class CollectionUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
