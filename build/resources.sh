#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class path,
# runs Debian's aapt on the app's and the AARs' resources (R with final ids, resource apk) and writes
# the test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
res=() packages=()
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$file" ] || continue
  aar=${file%.aar}/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  case "$aar" in */test-aars/*) out="$target/test-aar-classes" ;; *) out="$target/classes" ;; esac
  mkdir -p "$out"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  [ -d "$aar"res ] && [ "$out" = "$target/classes" ] && res+=(-S "$aar"res)
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  [ -n "$package" ] && [ "$out" = "$target/classes" ] && packages+=("$package")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=art.mintstech.bohe
PROPS
