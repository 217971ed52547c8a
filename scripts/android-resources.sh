#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of the unpacked AARs on the class path,
# runs Debian's aapt over src/main/res and the AARs' res to write R.java for the app,
# the live SDK, the channel editor and each AAR's own package, and packages the resource
# APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
mkdir -p "$classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=(com.nineshow.nineshowsdk com.cheng.channel)
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  stamp=$aar/.unpacked
  if [ ! -f "$stamp" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$stamp"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.aldano.esports
PROPS
