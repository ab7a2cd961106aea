/*
 * Value type for a width and height pair, compared field by field and printed as width x height,
 * for example 1280x720.
 */
package app.video.edit.helper;

/**
 * 分辨率参数
 *
 * 
 */
public final class Resolution {

    /**
     * 分辨率宽
     */
    public int width;

    /**
     * 分辨率高
     */
    public int height;

    /**
     * 是否相等
     *
     * @param obj 对象
     *
     * @return true & false
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Resolution) {
            return width == ((Resolution) obj).width
                    && height == ((Resolution) obj).height;
        }

        return false;
    }

    /**
     * 获取hash值
     * @return 返回HashCode
     */
    public int hashCode() {
        // Swaps the two 16-bit halves of width before the XOR with height, so width 720 with
        // height 1280 hashes differently from the reverse.
        return height ^ (width >>> 16 | width << 16);
    }

    /**
     * toString
     *
     * @return 格式化的分辨率字符串
     */
    public String toString() {
        return width + "x" + height;
    }
}
