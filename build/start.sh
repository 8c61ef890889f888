#!/usr/bin/env bash
# The start (README "Start"): compiles, then runs com.qingchen.espace.StartConsole through JUnitCore
# under Robolectric, with this script's standard input passed straight through (surefire keeps
# stdin for itself, so it is not used here). Build output goes to stderr; stdout is the console.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${START_BUILD_DIR:-target}
mvn -B -q ${MVN_OFFLINE:-} test-compile dependency:build-classpath -Dmdep.outputFile="$target/test-classpath.txt" \
  -DbuildDir="$target" </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx4g --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "$target/test-classes:$target/classes:$target/generated-test-config:$(cat "$target/test-classpath.txt")" \
  org.junit.runner.JUnitCore com.qingchen.espace.StartConsole
