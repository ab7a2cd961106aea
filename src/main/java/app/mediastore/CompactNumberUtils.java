package app.mediastore;

/**
 * 数字紧凑化工具，如 1,230 -> 1.2K
 */
public class CompactNumberUtils {

    /**
     * 计数紧凑化
     *
     * @param value 待格式化的数值
     */
    public static String formatCount(int value) {
        // Delegates to CountFormatter, so 1230 becomes "1.2K".
        return CountFormatter.formatCompactNumber(value);
    }
}
