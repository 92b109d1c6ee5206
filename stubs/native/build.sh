#!/bin/sh
# Builds the stand-in native library libQKJni.so (see qkjni.c) into OUT_DIR (default: build/ here).
#   sh stubs/native/build.sh [OUT_DIR]
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-$HERE/build}
mkdir -p "$OUT"
OUT=$(cd "$OUT" && pwd)
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
prop() { sed -n "s/^$1=//p" "$HERE/http-key.properties" | tr -d '\r'; }
printf '#define QKJNI_HTTP_KEY "%s"\n#define QKJNI_HTTP_IV "%s"\n' "$(prop key)" "$(prop iv)" > "$OUT/qkjni_keys.h"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -I"$OUT" -o "$OUT/libQKJni.so" "$HERE/qkjni.c"
echo "$OUT/libQKJni.so"
