#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars onto the class path (their classes.jar unpacked
# into target/classes, or target/test-classes for androidx.test), then runs Debian's aapt over the
# app's res and every AAR's res: it writes R for the app and the libraries, and the resource
# package Robolectric reads. Usage: android-resources.sh TARGET_DIR
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
unpacked=$target/aars/unpacked
rm -rf "$unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$unpacked/$name"
  case $name in
    androidx.test*) classes=$target/test-classes ;;
    *) classes=$target/classes; [ -d "$unpacked/$name/res" ] && res+=(-S "$unpacked/$name/res") ;;
  esac
  # unzip exits 11 when a jar has no META-INF to leave out
  if [ -f "$unpacked/$name/classes.jar" ]; then
    unzip -qo "$unpacked/$name/classes.jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.constraint:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition:android.support.mediacompat:com.bumptech.glide \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
