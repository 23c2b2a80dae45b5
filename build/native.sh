#!/usr/bin/env bash
# Build step (run by Maven in generate-resources): compiles the plain C stand-ins of the app's native
# libraries (stubs/native/<name>.c -> target/native/lib<name>.so) with gcc for this machine (x86 or
# Arm) against the JDK's JNI headers. Tests find them through -Djava.library.path=target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
JDK=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
# Maven's java.home is the JDK itself (Java 11+); an old layout had it under jre/.
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$JDK")
OUT=${NATIVE_OUT:-target/native}
mkdir -p "$OUT"
case "$(uname -s)" in
  Darwin) PLATFORM=darwin; EXT=dylib ;;
  *) PLATFORM=linux; EXT=so ;;
esac
for src in stubs/native/*.c; do
  name=$(basename "$src" .c)
  lib="$OUT/lib$name.$EXT"
  if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ] || [ stubs/native/jni_stub.h -nt "$lib" ]; then
    gcc -shared -fPIC -O2 -std=c99 -Wall -I"$JDK/include" -I"$JDK/include/$PLATFORM" -o "$lib" "$src"
  fi
done
