#!/bin/sh
# Builds the stand-in native libraries libQKJni.so (qkjni.c), libmp3lame.so (mp3lame.c, over
# Debian's libmp3lame-dev) and libQingKaJni.so (qingkajni.c) into OUT_DIR (default: build/ here).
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
# libmp3lame.so: stand-in JNI layer over Debian's LAME for LameUtil and Mp3Decoder (see mp3lame.c);
# needs libmp3lame-dev.
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$OUT/libmp3lame.so" "$HERE/mp3lame.c" -lmp3lame
echo "$OUT/libmp3lame.so"
# libQingKaJni.so: plain stand-in for QingKaJni (see qingkajni.c).
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -I"$OUT" -o "$OUT/libQingKaJni.so" "$HERE/qingkajni.c"
echo "$OUT/libQingKaJni.so"
