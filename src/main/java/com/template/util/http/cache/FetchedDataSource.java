/*
 * Runtime-retained annotation with no members, readable through reflection.
 */
package com.template.util.http.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FetchedDataSource {
}
