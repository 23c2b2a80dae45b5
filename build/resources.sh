#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the support AARs that Maven copied to
# target/aar-files (their classes.jar into target/classes, their res for aapt), pins the ids that the
# given R files name (src/main/res/values/public.xml, made from the resources that exist), and runs
# Debian's aapt: R for com.velbevik.show and every other package whose R is imported, and the
# resource package (target/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_OUT=${R_OUT:-$T/generated-sources/r}
APK_OUT=${APK_OUT:-$T/resources.ap_}
mkdir -p "$T/aar" "$T/classes" "$R_OUT"
EXTRA=com.arcsoft.camera365:com.qihoo.videoeditor:com.bralefen.camera:com.bralefen.camera.common
RES=(-S src/main/res)
for a in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$a" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"; touch "$d/AndroidManifest.xml"
  fi
  mark="$T/classes/.aar-$(basename "$d")"
  if [ -f "$d/classes.jar" ] && { [ ! -f "$mark" ] || [ "$d/classes.jar" -nt "$mark" ]; }; then
    unzip -q -o "$d/classes.jar" -d "$T/classes"; touch "$mark"
  fi
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -d "$d/res" ]; then EXTRA="$EXTRA:$pkg"; fi
done
python3 build/public.py
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$R_OUT" -F "$APK_OUT" --extra-packages "$EXTRA"
