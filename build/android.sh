#!/bin/bash
# Unpacks the Android libraries (AARs) into the build and runs Debian's aapt over the resources:
# R classes into target/generated-sources/r, the resource apk that Robolectric reads into target/resources.ap_.
set -e
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r
res=(); pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aar/$name
  if [ ! -f "$d/AndroidManifest.xml" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'libs/*' AndroidManifest.xml -d "$d" || true
    unzip -qo "$d/classes.jar" -d $T/classes || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
printf '%s ' "${res[@]}" > $T/aar-res-args.txt
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
echo "$PWD/$T/classes:$(cat $T/deps-classpath.txt)" > $T/classpath.txt
