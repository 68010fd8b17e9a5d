#!/usr/bin/env bash
# Starts the app as its user does, under Robolectric: the stand-in server (in-process, on a free loopback port),
# then the manifest's launcher and every screen it opens. It prints each screen it reaches ("[start] ..."),
# presses 同意并继续 (Agree) on the consent dialog of a first start, writes a screenshot of the main screen to the file given
# (default target/start-main.png), then starts the app a second time with consent stored.
set -uo pipefail
cd "$(dirname "$0")/.."
shot=${1:-target/start-main.png}
mkdir -p target
{ mvn -B -q initialize && bash tools/aapt.sh &&
  mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -Dstart.screenshot="$shot"; } > target/start.log 2>&1
status=$?
grep -E '^\[start\]' target/start.log
[ $status -eq 0 ] || { echo "stopped: see target/start.log"; tail -30 target/start.log; exit $status; }
