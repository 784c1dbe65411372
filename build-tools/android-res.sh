#!/usr/bin/env bash
# Links the app's manifest and resources with the libraries' fixed resources (aapt, against the
# framework's API-29 resources), writes the R classes and the Robolectric test config, and unpacks the
# test-only AARs into test-classes.
# Usage: android-res.sh tools appTarget srcMain libsTarget framework package
set -euo pipefail
tools=$1; target=$2; src=$3; libs=$4; framework=$5; pkg=$6
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/aar" "$target/test-classes/com/android/tools"
sargs=(-S "$src/res")
while read -r d; do sargs+=(-S "$d"); done < "$libs/res-fixed/dirs.list"
aargs=()
if [ -d "$src/assets" ]; then aargs=(-A "$src/assets"); fi
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors -M "$src/AndroidManifest.xml" "${sargs[@]}" \
  "${aargs[@]}" -I "$framework" -J "$gen" --output-text-symbols "$target/aar" -F "$target/resources.ap_"
java "$tools/RGen.java" "$target/aar/R.txt" "$gen" "$libs/aar/packages.list"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$src/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
# AARs that only the tests bring (Robolectric's androidx.test and tracing)
if [ -s "$target/aar/test.list" ]; then
  IFS=":" read -r -a aars < "$target/aar/test.list" || true
  main=$(cat "$libs/aar/main.list")
  for aar in "${aars[@]}"; do
    case ":$main:" in *":$aar:"*) continue ;; esac
    d=$target/aar/test-x/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -s "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$target/test-classes"; fi
  done
fi
