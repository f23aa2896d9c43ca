#!/bin/bash
# Stands in for the app launcher runtime (adl), which can't be had here: reads <content> of the
# descriptor's <initialWindow> and plays <contentRoot>/<content> with stubs/player's fixed program,
# dialing the debugger at 127.0.0.1:7935.
#   adl.sh [-option value]... <descriptor> [<contentRoot>] [-- args]
here="$(dirname "$(readlink -f "$0" 2>/dev/null || echo "$0")")"
exec java -cp "$here/player/target/classes" stubs.player.Player --adl "$@"
