/*
 * Interface that extends p0_2 and exposes a package's fully qualified name.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.p0_2;

import org.jetbrains.annotations.d_2;

import names.FqName;

public interface PackageDescriptor extends p0_2 {
    @d_2
    FqName getFqName();
}
