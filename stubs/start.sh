#!/usr/bin/env bash
# Starts the device server stand-in (port 80, data folder stubs/data) and the applet host
# stand-in with stubs/superv.html, under the display in DISPLAY (or a new Xvfb when none is set).
# The server stops when the host's window is closed.
set -eu
cd "$(dirname "$0")/.."
mvn -q -B compile
if [ -z "${DISPLAY:-}" ]; then
	Xvfb :98 -screen 0 1280x1024x24 >/dev/null 2>&1 &
	export DISPLAY=:98
	sleep 1
fi
mkdir -p stubs/data
java -Dsuperv.data=stubs/data -cp target/classes DeviceServer &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
sleep 1
java -cp target/classes AppletHost stubs/superv.html
