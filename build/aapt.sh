#!/usr/bin/env bash
# Runs Debian's aapt over src/main/res and the AARs' resources: R classes for the app's packages and
# each AAR's package, the resource APK Robolectric reads, and the test_config.properties that names it.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
cfg=$target/generated-test-config/com/android/tools
rm -rf "$gen" && mkdir -p "$gen" "$cfg"
packages=cn.v6.gift:cn.v6.giftbox:cn.v6.recharge
res=(-S "$root/src/main/res")
for dir in "$target"/aars/exploded/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p "$target/assets"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$target/assets/"
aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
  -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.qingchen.espace
CFG
