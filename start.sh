#!/usr/bin/env bash
# Starts the app here: the web API stand-in on a data file (stubs/freeapps.json unless one is
# named), then MainActivity under Robolectric; prints what the screen shows and writes a screenshot.
# Usage: ./start.sh [data.json] [screenshot.png] [step ...]; the steps are in README.md.
set -euo pipefail
data=$(realpath "${1:-$(dirname "$0")/stubs/freeapps.json}")
shot=$(realpath "${2:-screenshot.png}")
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile
exec java -Drobolectric.usePreinstrumentedJars=false -Dapp.data="$data" -Dapp.screenshot="$shot" \
  -Dapp.steps="$(printf '%s\n' "${@:3}")" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.obmeno.freeappsnow.StartApp
