package app.util3;

import java.util.Comparator;

/**
 * Orders paths by the integer between the last "/" and the first "." after it, so "a/10.jpg" sorts after
 * "a/9.jpg".
 */
public final class FileNameComparator implements Comparator<String> {
    @Override
    public int compare(String file1, String file2) {
        String fileName1 = file1.substring(file1.lastIndexOf("/") + 1, file1.indexOf(".", file1.lastIndexOf("/") + 1));
        String fileName2 = file2.substring(file2.lastIndexOf("/") + 1, file2.indexOf(".", file2.lastIndexOf("/") + 1));
        // Names that are not integers throw NumberFormatException. Equal numbers give 0.
        return Integer.compare(Integer.parseInt(fileName1), Integer.parseInt(fileName2));
    }
}
