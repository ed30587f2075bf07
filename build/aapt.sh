#!/usr/bin/env bash
# Build step: unpacks the AARs, puts each unpacked AAR's classes on the class path (target/classes) and runs Debian's aapt
# over the app's resources and the AARs' resources, writing the R classes and the resource package.
# Usage: aapt.sh <target dir> <project dir>
set -euo pipefail
target=$1; base=$2
res=(-S "$base/src/main/res" -A "$base/src/main/assets"); pkgs="com.obraren.callshow.base:com.obraren.sceneadsdk:com.obraren.wallpapersdk:com.obraren.outsidesdk:com.test.rommatch"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aars"
for f in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; unzip -qo "$f" -d "$d"; }
done
for d in "$target"/aars/*/; do
  out="$target/classes"; case "$d" in */monitor-*) out="$target/test-classes";; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --auto-add-overlay --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
rm -f "$target/generated-sources/r/com/umeng/R.java"
# The R classes are compiled here, so that Kotlin reads them as classes (a Java source root would hide
# the AARs' own classes in the same packages from it).
find "$target/generated-sources/r" -name '*.java' > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
