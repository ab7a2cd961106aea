package com.template.util.http.form.content;

/**
 * Describes a part of a multipart entity; ContentBody adds its file name and data.
 */
public interface ContentDescriptor {
}
