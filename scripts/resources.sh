#!/usr/bin/env bash
# The resource step of the Maven build (generate-sources), run from the project's root.
# Unpacks each AAR that the dependency plugin copied to target/aars: its classes.jar (and libs/*.jar)
# into target/classes (androidx.test monitor's into target/test-classes), its res/ to aapt.
# Then Debian's aapt packages the manifest, src/main/res, src/main/assets and the AARs' res into
# target/resources.ap_ and writes R for the app, the extra packages and each AAR's own package.
# Last, it points Robolectric at what aapt wrote (test_config.properties).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
top=$(pwd)
target=$top/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"

res_args=()
packages=(com.oblaren.reader com.alrizo.jysdk com.solviro.widget.pager)
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    out=$target/classes
    # Library classes that the app's own sources replace (its fork of the slider's SliderLayout).
    replaced=()
    [ "$name" = library-1.1.5 ] && replaced=(-x 'com/daimajia/slider/library/SliderLayout.class' 'com/daimajia/slider/library/SliderLayout$*.class')
    [ "$name" = test-monitor ] && out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qqo "$jar" -d "$out" "${replaced[@]}"; }
    done
    [ "$name" = test-monitor ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done

mkdir -p "$top/src/main/res" "$top/src/main/assets"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    -A "$top/src/main/assets" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.solviro.reader
PROPS
