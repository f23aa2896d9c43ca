#!/bin/bash
# Stands in for the debug player runtime (the standalone debug player), which can't be had here:
# plays stubs/player's fixed program for the SWF it is given and talks to the debugger library.
#   player.sh <swf>                   dials the debugger at 127.0.0.1:7935 (as the library's launch runs it)
#   player.sh --listen <port> <swf>   waits on 127.0.0.1:<port> for the debugger's connect(port)
# A line "quit" on standard input unloads the SWF and ends it.
here="$(dirname "$(readlink -f "$0" 2>/dev/null || echo "$0")")"
exec java -cp "$here/player/target/classes" stubs.player.Player "$@"
