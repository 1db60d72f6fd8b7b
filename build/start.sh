#!/usr/bin/env bash
# The start: runs the stand-in API server (stubs/server.py) on 127.0.0.1, launches the app's
# launcher, WelcomeActivity, in Robolectric against it and prints the screen's text, then stops
# the server. Usage: bash build/start.sh [PORT] [SEED.json]
set -e
cd "$(dirname "$0")/.."
PORT=${1:-18090}
mkdir -p target
python3 stubs/server.py "$PORT" ${2:+"$2"} > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
bash build/test.sh -q -DapiPort="$PORT" -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstyle.color=never \
  | sed -n '/==== /,/^$/p'
