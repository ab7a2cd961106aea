/*
 * Contract for an item view: data binding, placeholder image, ratio.
 */
package app.countdown;

import com.bi.basesdk.pojo.IData;

public interface MediaItemView {
    void bindData(IData data, boolean downloaded);

    void setPlaceholderImage(int imgResId);

    void setRatio(float ratio);
}
