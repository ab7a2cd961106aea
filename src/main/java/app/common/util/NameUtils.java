package app.common.util;

/**
 * Names that become parts of local file names.
 */
public class NameUtils {

    /**
     * Trims the name and turns each character a file name can't hold, and each run of white space,
     * into "_", e.g. " Bold Sans/2 " gives "Bold_Sans_2".
     */
    public static String normalize(String name) {
        return name.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
    }
}
