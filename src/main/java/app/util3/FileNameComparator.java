package app.util3;

import java.util.Comparator;

/**
 * Orders paths by the integer between the last "/" and the first "." after it, so "a/10.jpg" sorts after
 * "a/9.jpg".
 */
public final class FileNameComparator implements Comparator<String> {
    @Override
    public int compare(String path1, String path2) {
        String fileName1 = path1.substring(path1.lastIndexOf("/") + 1, path1.indexOf(".", path1.lastIndexOf("/") + 1));
        String fileName2 = path2.substring(path2.lastIndexOf("/") + 1, path2.indexOf(".", path2.lastIndexOf("/") + 1));
        // Names that are not integers throw NumberFormatException. Equal numbers give 0.
        return Integer.compare(Integer.parseInt(fileName1), Integer.parseInt(fileName2));
    }
}
