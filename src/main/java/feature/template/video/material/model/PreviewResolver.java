package feature.template.video.material.model;

/**
 * Picks the preview image and video of a material.
 */
public interface PreviewResolver {
    String resolveImage(MaterialInfo material);

    String resolveVideo(MaterialInfo material);
}
