#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR, puts its classes on the class path,
# makes R (final ids) and the resources apk with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
classes_into() {  # classes of a jar into a class folder; unzip says 11 when the jar has no META-INF
    unzip -qo "$1" -x 'META-INF/*'  -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]
}
res_args=(-S "$base/src/main/res")
packages=()
for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)/"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && classes_into "$jar" "$target/classes"
    done
    [ -d "$aar"res ] && res_args+=(-S "$aar"res)
    if [ -s "$aar"R.txt ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done
# AARs of the tests alone (Robolectric's androidx.test parts): classes only, on the test class path
for file in "$target"/test-aar-files/*.aar; do
    [ -f "$file" ] || continue
    aar="$target/aars/$(basename "$file" .aar)/"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    classes_into "$aar"classes.jar "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.cylenex.spkitty.merchant
PROPS
