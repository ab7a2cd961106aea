package app.bridge.api.service;

import java.io.File;
import java.util.Collection;

/**
 * The pictures of the user's edited materials, one of which a material picture push may show.
 */
public interface MaterialPicCache {
    Collection<File> getCachedFiles();
}
