#!/usr/bin/env bash
# Builds and runs the tests from a clean checkout. Maven resolves the AARs' classes.jar (system-scope
# dependencies) before its first plugin that needs the class path, so they are copied and unpacked first.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q initialize
bash tools/aapt.sh
mvn -B test "$@"
