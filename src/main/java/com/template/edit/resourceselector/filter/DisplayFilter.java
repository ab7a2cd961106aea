/*
 * Serializable base for predicates that decide, resource by resource, whether a LocalResource is
 * shown.
 */
package com.template.edit.resourceselector.filter;

import com.template.edit.resourceselector.loader.LocalResource;

import java.io.Serializable;

public abstract class DisplayFilter implements Serializable {
    public abstract boolean display(LocalResource resource);
}
