#!/usr/bin/env bash
# Maven puts no AAR on a class path: unzip each AAR's classes.jar (and libs/*.jar) into $2.
set -e
aars=$1; out=$2
mkdir -p "$out"
[ -d "$aars" ] || exit 0
tmp=$(mktemp -d)
for aar in $(find "$aars" -name '*.aar' | sort); do
  rm -rf "$tmp"/*
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
  done
done
rm -rf "$tmp"
