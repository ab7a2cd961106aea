package com.template.edit.resourceselector.resource;

/**
 * The image loader that a selector's ResourceConfig names by class; the selector creates it with
 * its public empty constructor and hands it to its list adapters.
 */
public interface ImageLoader {
}
