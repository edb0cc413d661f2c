#!/usr/bin/env bash
# Starts the server stand-in and the app (App, then SplashActivity) under Robolectric, and reads
# commands from stdin: show | click ID-OR-TEXT [#N] | press ID-OR-TEXT [#N] | scroll ID-OR-TEXT [#N] [up] | type ID TEXT | back
# | wait S | shot FILE.png | quit
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run-classpath.txt </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
  -cp "target/test-classes:target/classes:$(cat target/run-classpath.txt)" \
  com.tencent.game.run.RunApp "$@"
