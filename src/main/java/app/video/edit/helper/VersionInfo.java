/*
 * Dotted numeric version string compared part by part as numbers, with missing trailing parts
 * counted as zero, so 1.0 equals 1.0.0.
 */
package app.video.edit.helper;

public class VersionInfo implements Comparable<VersionInfo> {

    public String version;                  //格式|1.0.3.23|

    public final String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (getClass() != other.getClass()) return false;
        return compareTo((VersionInfo) other) == 0;
    }

    @Override
    public int hashCode() {
        String[] parts = getVersion().split("\\.");
        int end = parts.length;
        // Drops trailing zero parts so that versions equal under compareTo hash alike. For
        // example, 1.2.0 and 1.2 both hash only 1 and 2, which gives 31*(31+1)+2 = 994.
        while (end > 0 && Integer.parseInt(parts[end - 1]) == 0) {
            end--;
        }
        int h = 1;
        for (int i = 0; i < end; i++) {
            h = 31 * h + Integer.parseInt(parts[i]);
        }
        return h;
    }

    public int compareTo(VersionInfo other) {
        if (other == null) {
            return 1;
        }
        String[] myVerComponents = getVersion().split("\\.");
        String[] otherVerComponents = other.getVersion().split("\\.");
        int i = 0;
        for (int maxLength = Math.max(myVerComponents.length, otherVerComponents.length);
             i < maxLength; i++) {
            // A missing part reads as 0. Comparing 1.2 with 1.10 compares 2 with 10 and returns
            // -1. A non-numeric part throws NumberFormatException.
            int myValue = 0;
            if (i < myVerComponents.length) {
                myValue = Integer.parseInt(myVerComponents[i]);
            }
            int otherValue = 0;
            if (i < otherVerComponents.length) {
                otherValue = Integer.parseInt(otherVerComponents[i]);
            }
            if (myValue < otherValue) {
                return -1;
            }
            if (myValue > otherValue) {
                return 1;
            }
        }
        return 0;
    }

}
