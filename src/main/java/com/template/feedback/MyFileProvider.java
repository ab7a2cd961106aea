/*
 * Subclasses FileProvider unchanged, so all sharing behavior comes from androidx.
 */
package com.template.feedback;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
