#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin at generate-sources, given the build
# directory). Maven puts no AAR on a class path: the classes of each AAR copied to $1/aar go into
# $1/classes (those of $1/test-aar into a jar of the same name for the tests), and Debian's aapt
# links the app's resources with every AAR's, writes R.java for the app and each library package
# into $1/generated-sources/r, and packages the resources and assets into $1/resources.ap_, which
# Robolectric loads.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out/classes" "$out/generated-sources/r"

res_args=(-S "$here/src/main/res" -A "$here/src/main/assets")
[ -d "$here/stubs/res" ] && res_args+=(-S "$here/stubs/res")
packages=()
for file in "$out"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || true
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ -d "$aar/res" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
for file in "$out"/test-aar/*.aar; do
    unzip -p "$file" classes.jar > "${file%.aar}.jar"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$here/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$out/resources.ap_" 2> >(grep -v 'libpng warning' >&2)
