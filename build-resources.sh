#!/usr/bin/env bash
# Run by Maven (pom.xml). Unpacks each AAR that copy-dependencies put in target/aar, puts its
# classes into target/classes, and runs aapt over src/main/res and every AAR's res to make R and
# target/resources.ap_. With "test" it only puts the classes of target/aar-test's AARs into
# target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
target=target
if [ "${1:-}" = test ]; then from=$target/aar-test; classes=$target/test-classes; else from=$target/aar; classes=$target/classes; fi
mkdir -p "$classes" "$target/aar-unpacked"

res=()
packages=()
for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ "${1:-}" = test ] && exit 0

mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"
