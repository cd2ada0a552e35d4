#!/usr/bin/env bash
# Builds the app (when needed), then starts the stand-in server and the app under Robolectric from
# its launcher (stubs/host): remote keys are read from standard input, the screen is printed after each.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests < /dev/null
exec mvn -B -q -pl app org.codehaus.mojo:exec-maven-plugin:3.1.1:java \
  -Dexec.mainClass=host.StartApp -Dexec.classpathScope=test -Dexec.cleanupDaemonThreads=false
