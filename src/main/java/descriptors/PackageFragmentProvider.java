/*
 * Single-method lookup that returns the PackageDescriptor for a given FqName.
 */
package descriptors;

import org.jetbrains.annotations.d_2;

import names.FqName;

public interface PackageFragmentProvider {
    @d_2
    PackageDescriptor getPackageFragment(@d_2 FqName fqName);
}
