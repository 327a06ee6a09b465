#!/bin/bash
# Android resource step of the Maven build (generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# compile classpath (target/classes), runs aapt over the app's and the libraries' resources to make
# R and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "android-res: needs Debian's aapt and android-framework-res" >&2; exit 1; }
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
resargs=(); pkgs=()
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' >/dev/null
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null; done
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' {} +
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -A src/main/assets -I "$fw" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.calvoza.speed
PROPS
