#!/usr/bin/env bash
# Unpacks each AAR in TARGET/aars: its classes.jar into TARGET/classes, its res/ and manifest
# into TARGET/aar/NAME/ for aapt.
set -euo pipefail
target="$1"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  fi
done
