/*
 * Registers a library module through Glide's annotation so Glide's annotation processing picks it
 * up; it adds no configuration of its own.
 */
package app.davinci;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

@GlideModule
public class DavinciGlideModule extends LibraryGlideModule {
}
