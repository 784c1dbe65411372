#!/usr/bin/env bash
# Unpacks the AARs that build-classpath listed (and firebase-ui's, copied by name): classes (with META-INF, which kotlinc reads) into
# target/classes, resources fixed for Debian's aapt (API 29) into target/res-fixed, and for each
# library "package=path/R.txt" into target/aar/packages.list, for RGen.
set -euo pipefail
tools=$1; target=$2; framework=$3; by_name=$4
list=$target/aar/main.list
x=$target/aar/x; classes=$target/classes
rm -rf "$x" "$target/res-fixed" "$classes"; mkdir -p "$x" "$classes"
: > "$target/aar/packages.list"; resdirs=()
IFS=":" read -r -a aars < "$list" || true
# firebase-ui-database's AARs, which Maven copied by their coordinates alone (the parent pom.xml).
aars+=("$by_name"/*.aar)
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar); d=$x/$name
  unzip -q -o "$aar" -d "$d"
  # A library still built for the old support library is rewritten to AndroidX first.
  if [ -s "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -a 'android/support/' >/dev/null; then
    java -cp "$(cat "$target/aar/jetifier.classpath")" "$tools/Jetify.java" "$aar" "$target/aar/$name-jetified.aar"
    rm -rf "$d"
    unzip -q -o "$target/aar/$name-jetified.aar" -d "$d"
  fi
  if [ -s "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$classes"; fi
  for j in "$d"/libs/*.jar; do
    if [ -s "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    echo "$pkg=$d/R.txt" >> "$target/aar/packages.list"
  fi
  if [ -d "$d/res" ]; then resdirs+=("$d/res"); fi
done
# firebase-messaging's FirebaseMessaging needs Google Play services for its token and topics: a stand-in
# in stubs/ takes its place.
rm -f "$classes"/com/google/firebase/messaging/FirebaseMessaging.class "$classes"/com/google/firebase/messaging/FirebaseMessaging\$*.class
# Google sign-in's client and entry point work through the Google Play services app: stand-ins in stubs/.
rm -f "$classes"/com/google/android/gms/common/api/GoogleApiClient.class "$classes"/com/google/android/gms/common/api/GoogleApiClient\$*.class \
  "$classes"/com/google/android/gms/auth/api/Auth.class
aapt dump resources "$framework" | sed -n 's/.*spec resource 0x\(........\) android:\([a-z]*\)\/\([^:]*\):.*/\2 \3/p' > "$target/aar/framework.symbols"
api=$(aapt dump badging "$framework" | sed -n "s/.*sdkVersion:'\([0-9]*\)'.*/\1/p")
java "$tools/ResFix.java" "$target/aar/framework.symbols" "$api" "$target/res-fixed" "${resdirs[@]}"
