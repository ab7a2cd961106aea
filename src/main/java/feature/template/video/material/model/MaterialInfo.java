package feature.template.video.material.model;

import java.util.List;

/**
 * A material as a list shows it.
 */
public interface MaterialInfo {
    String coverDesc();

    String cateType();

    List<String> keywords();

    String getMultPreImg(PreviewResolver resolver);

    String tag();

    String imgDesc();

    int subscript();

    boolean isMvMaster();
}
