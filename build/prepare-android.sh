#!/usr/bin/env bash
# Maven step: unpacks every AAR that target/aars.txt lists (classes onto the class paths),
# runs Debian's aapt to make R for the app and each library, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S src/main/res)
packages=()
while read -r line; do
  line=${line%% -- *}
  [[ $line == *:aar:* ]] || continue
  IFS=: read -r group artifact _ version scope file <<< "$(echo "$line" | xargs)"
  dir=$target/aars/$group.$artifact
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qq -o "$file" -d "$dir"
    dest=$target/classes
    [ "$scope" = test ] && dest=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]; }
    done
  fi
  [ "$scope" = test ] && continue
  has_res=no
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res") && has_res=yes
  if [ $has_res = yes ] || [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < "$target/aars.txt"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res_dirs[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elneno
EOF
