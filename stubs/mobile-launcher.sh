#!/bin/bash
# Stands in for the mobile launcher runtime, which can't be had here: plays the SWF with
# stubs/player's fixed program, dialing the debugger at 127.0.0.1:7935 (the settings file is ignored).
#   mobile-launcher.sh <settings> <swf>
here="$(dirname "$(readlink -f "$0" 2>/dev/null || echo "$0")")"
exec java -cp "$here/player/target/classes" stubs.player.Player --mobile "$@"
