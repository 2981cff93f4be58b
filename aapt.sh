#!/usr/bin/env bash
# Unpacks the AAR dependencies and runs Debian's aapt to make R for the app and each library,
# and the resource package Robolectric reads, with the libraries' assets.
# Called from pom.xml with the build directory.
set -euo pipefail
out="$1"
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-unpacked"
res=()
assets=()
pkgs=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/assets" ]; then
        assets+=(-A "$dir/assets")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
