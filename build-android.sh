#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res for aapt), links the app's resources
# with Debian's aapt against framework-res.apk (making io.weldero.mobile.ads.R and the resource apk that
# Robolectric reads, whose manifest gives the app's package and meta-data), and writes Robolectric's test_config.properties.
# Usage: build-android.sh <basedir> <target dir> <framework-res.apk> [the app's manifest, default the SDK's]
set -euo pipefail
base=$1; target=$2; framework=$3; manifest=${4:-$1/src/main/AndroidManifest.xml}
unpacked=$target/aar-unpacked
rm -rf "$unpacked"; mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"

res_args=(-S "$base/src/main/res"); packages=()
for scope in main test; do
  classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt1 fix-ups: <id/> tags, android: attrs redeclared with a format, and the API 31 attr android:lStar
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
        s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
        s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;'
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" --custom-package io.weldero.mobile.ads -I "$framework" \
  "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/android/resources.ap_
android_custom_package=io.weldero.mobile.ads
PROPS
