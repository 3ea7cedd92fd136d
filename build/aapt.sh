#!/usr/bin/env bash
# R.java for com.alsano.mrht (and for the AARs whose code reads its own R) and the resource
# package that Robolectric loads, with Debian's aapt.
set -e
base=$1; aars=$2; gen=$3; apk=$4; framework=$5
res_args=(); packages=()
tmp=$(dirname "$apk")/aar-res
rm -rf "$tmp"; mkdir -p "$tmp" "$gen"
for aar in $(find "$aars" -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$tmp/$name" 2>/dev/null || true
  if [ -d "$tmp/$name/res" ] && [ -n "$(ls -A "$tmp/$name/res")" ]; then
    res_args+=(-S "$tmp/$name/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/$name/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=""
[ -d "$base/src/main/assets" ] && assets="$base/src/main/assets"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" ${assets:+-A "$assets"} \
  -I "$framework" -F "$apk" ${extra:+--extra-packages "$extra"}
