// Stand-in for the maker's shared SDK model (sdk.shared.base.core.model.MaskInfo): the face
// landmark file that the segmentation step writes beside a mask, as x, y pairs with its extra info.
package sdk.shared.base.core.model;

import java.util.ArrayList;
import java.util.List;

public class MaskInfo {
    private List<Float> points = new ArrayList<>();
    private String extraInfo;

    public List<Float> getPoints() {
        return points;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
