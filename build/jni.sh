#!/usr/bin/env bash
# The stand-in of NDKey's JNI library MyJniLib (stubs/jni), built with gcc and the JDK's jni.h.
set -e
src=$1; out=$2
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libMyJniLib.so" "$src"/*.c
