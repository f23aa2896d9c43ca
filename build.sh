#!/usr/bin/env bash
# Builds every part and runs all tests. Installs the served debugger library
# (fdb.jar, swfutils.jar of Apache Royale 0.9.12, taken from the npm registry)
# into the local Maven repository first, when it is not there yet.
set -euo pipefail
cd "$(dirname "$0")"
REPO="${HOME}/.m2/repository/org/apache/royale/compiler"
if [ ! -f "$REPO/debugger/0.9.12/debugger-0.9.12.jar" ] || [ ! -f "$REPO/swfutils/0.9.12/swfutils-0.9.12.jar" ]; then
	work="$(mktemp -d)"
	(cd "$work" && npm pack --silent @apache-royale/royale-js@0.9.12 >/dev/null \
		&& tar xzf apache-royale-royale-js-0.9.12.tgz --wildcards '*/royale-asjs/lib/fdb.jar' '*/royale-asjs/lib/swfutils.jar')
	lib="$work/apache-royale-0.9.12-bin-js/royale-asjs/lib"
	mvn -B -q install:install-file -Dfile="$lib/fdb.jar" -DgroupId=org.apache.royale.compiler -DartifactId=debugger -Dversion=0.9.12 -Dpackaging=jar
	mvn -B -q install:install-file -Dfile="$lib/swfutils.jar" -DgroupId=org.apache.royale.compiler -DartifactId=swfutils -Dversion=0.9.12 -Dpackaging=jar
	rm -rf "$work"
fi
mvn -B verify "$@"
