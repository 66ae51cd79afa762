#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks the AARs that Maven copied into $1 (repository layout)
# under $2/aars, puts their classes into $2/classes, and runs aapt over the app's resources and
# theirs, giving R sources in $2/generated-sources/r and the resource apk $2/resources.ap_.
set -euo pipefail
repo=$1 target=$2 base=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/aars"
mkdir -p "$target/classes" "$target/generated-sources/r"
res=()
while IFS= read -r aar; do
  dir="$target/aars/${aar#"$repo"/}"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done < <(find "$repo" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -F "$target/resources.ap_"
