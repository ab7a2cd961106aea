package lib.core.edit.selector.loader;

import com.template.edit.resourceselector.resource.ImageLoader;

/**
 * Creates the image loader that a selector config names by class, through its public empty
 * constructor; a config that names none gets a plain one.
 */
public final class ImageLoaderFactory {
    private ImageLoaderFactory() {
    }

    /**
     * Null when the named class can't be created.
     */
    public static ImageLoader create(Class<? extends ImageLoader> clazz) {
        if (clazz == null) {
            return new ImageLoader() {
            };
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
