#!/usr/bin/env bash
# Makes R.java (final ids) for the app's package, the packages the code imports R from, and each
# support-library AAR's package, and the resource package (.ap_, with src/main/assets) that
# Robolectric loads.
# Usage: make-r.sh <module dir> <stubs target dir> <out R dir> <out .ap_>
set -euo pipefail
base="$1"; aars="$2/aar"; rdir="$3"; apk="$4"
packages="com.pelraria.business:com.fenvenex.mediation:com.fenvenex.shadow.dialog:com.bumptech.glide:com.qq.e"
res=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")
for dir in "$aars"/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  # androidx AARs (Glide's) bring attrs that clash with the support library's and with this
  # aapt's framework: they take no part in the resources.
  case "$pkg" in ""|androidx.*) continue ;; esac
  packages="$packages:$pkg"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p "$rdir" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$rdir" -F "$apk"
