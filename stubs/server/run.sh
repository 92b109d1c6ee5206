#!/bin/sh
# Starts the stand-in API server (see src/stubserver/StubServer.java): compiles it with javac into
# a temp dir and runs it in the foreground on 127.0.0.1.
#   sh stubs/server/run.sh [PORT]        (default 18480; the push link listens on PORT+1)
# The HTTP key and iv come from stubs/native/http-key.properties, the record tab's materials from
# materials.json beside this script, the gift packs, rooms' prices and workshop from the files beside it.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${STUB_SERVER_BUILD:-${TMPDIR:-/tmp}/stub-server-classes}
rm -rf "$OUT"
mkdir -p "$OUT"
javac -nowarn -encoding UTF-8 -d "$OUT" "$HERE"/src/stubserver/*.java
exec java -Dstub.keyFile="$HERE/../native/http-key.properties" -Dstub.materials="$HERE/materials.json" -Dstub.giftpacks="$HERE/gift_packs.json" -Dstub.paidrooms="$HERE/paid_rooms.json" -Dstub.workshop="$HERE/workshop.json" -cp "$OUT" stubserver.StubServer "$@"
