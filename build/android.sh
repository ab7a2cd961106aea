#!/usr/bin/env bash
# The Android part of the build, run by Maven before compilation:
# - copies src/main/java less the files on pending.txt into SOURCES, the folder that Maven compiles;
# - unpacks each AAR into AAR_DIR/NAME and its classes (classes.jar, libs/*.jar) into a new CLASSES, so that
#   they stand on the compile and test class paths;
# - links src/main/res and the AARs' resources against the framework's resources with Debian's aapt,
#   writing the R classes (the manifest's package, each AAR's package and each other R package that
#   the compiled sources import, less those whose R class the sources hold) and the resource table
#   that Robolectric loads, with the assets of src/main/assets.
# Usage: android.sh FRAMEWORK_RES SOURCES AAR_FILES AAR_DIR CLASSES R_OUT RESOURCE_APK
set -euo pipefail
framework=$1 sources=$2 aar_files=$3 aars=$4 classes=$5 r_out=$6 apk=$7
cd "$(dirname "$0")/.."
rm -rf "$sources"
mkdir -p "$sources"
cp -r src/main/java/. "$sources"
sed -n 's#^src/main/java/##p' pending.txt | (cd "$sources" && xargs -r -d '\n' rm -f --)
# the output folder starts anew, so that no class of a file now on pending.txt stays in it
rm -rf "$classes"
mkdir -p "$classes" "$aars"
for file in "$aar_files"/*.aar; do
    dir=$aars/$(basename "$file" .aar)
    if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$file" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
done
res_args=(-S src/main/res)
packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1))
done
packages+=($({ grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-zA-Z_]+)*;?\s*$' "$sources" || true; } |
    sed -E 's/^import //; s/;?\s*$//; s/\.R(\..*)?$//'))
extra=$(printf '%s\n' "${packages[@]}" | sort -u | while read -r p; do
    if [ -n "$p" ] && [ ! -e "$sources/${p//.//}/R.java" ]; then echo "$p"; fi
done | paste -sd: -)
rm -rf "$r_out"
mkdir -p "$r_out"
assets_args=()
[ -d src/main/assets ] && assets_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets_args[@]}" -I "$framework" \
    --extra-packages "$extra" -J "$r_out" -F "$apk"
