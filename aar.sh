#!/usr/bin/env bash
# Unzips each AAR that Maven copied to target/aars, puts its classes in target/classes,
# and runs aapt once over the app's and the AARs' resources: R sources into $1, resources into target/resources.ap_.
set -e
gen=$1 res=() pkgs=()
mkdir -p target/classes "$gen"
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J "$gen" -F target/resources.ap_
