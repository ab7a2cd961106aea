/*
 * Turns an int count into a short label with a K or M suffix, cutting it to one decimal place
 * instead of rounding.
 */
package app.mediastore;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CountFormatter {

    public static String formatCompactNumber(int number) {
        String defalutFormat = number + "";

        // For example, 1230 gives k=1.23 and "1.2K", 999999 gives "999.9K", and 1500000 gives
        // m=1.5 and "1.5M". Values under 1000, including negatives, come back as plain digits.
        double kValue = (double) number / 1000;
        double mValue = (double) number / 1000000;

        if (kValue >= 1 && kValue < 1000L) {
            return formatOneDecimal(kValue) + "K";
        } else if (mValue >= 1){
            return formatOneDecimal(mValue) + "M";
        }

        return defalutFormat;
    }

    public static String formatOneDecimal(double value) {
        DecimalFormat df = new DecimalFormat("0.0");
        // FLOOR cuts rather than rounds, so 1.99 becomes "1.9". The decimal separator follows the
        // default locale.
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(value);
    }
}
