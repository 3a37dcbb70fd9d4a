#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars.txt) into target/classes, and runs Debian's aapt
# over the app's resources and every AAR's resources to make the R classes and the resource
# package Robolectric loads (target/android/resources.ap_).
set -euo pipefail
framework_res="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$root/target"
aars="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$aars" "$gen" "$target/classes" "$target/android" "$target/generated-test-resources/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=()
IFS=':' read -r -a list < "$target/aars.txt" || true
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$aars/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dir/classes" 2>/dev/null
    done
    if [ -d "$dir/classes" ]; then
      if grep -rlqE 'android/support/(annotation|design|v7|v4/(view|widget|content)/|v4/app/ActivityCompat)' "$dir/classes"; then
        java -cp "$(cat "$target/asm.txt")" "$root/build/Jetify.java" "$dir/classes"
      fi
      cp -r "$dir/classes/." "$target/classes/"
    fi
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor format on android: attrs nor "@id/" for new ids.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$pkg" ] && [ "$pkg" != "com.example.mowan" ] && packages+=("$pkg")
  fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)")
fi
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework_res" \
  "${res_args[@]}" "${assets[@]}" "${extra[@]}" -J "$gen" -F "$target/android/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.example.mowan
PROPS
