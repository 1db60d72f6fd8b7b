#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs Maven copied into target/aar, links the resources
# with Debian's aapt into R.java and target/resources.ap_, and writes Robolectric's test_config.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x
mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res -S stubs/res)
pkgs=()
for f in $T/aar/all/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/x/$n
  unzip -qo "$f" -d "$d"
  out=$T/test-classes; [ -f "$T/aar/main/$n.aar" ] && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/classes/module-info.class $T/classes/META-INF/versions $T/test-classes/module-info.class $T/test-classes/META-INF/versions
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FW \
  --custom-package com.tx.weituyun --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.tx.weituyun\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
