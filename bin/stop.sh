#!/usr/bin/env bash
# Stops the server started by bin/start.sh (its shutdown hooks stop the web server, the task engine
# and the dependent servers; ServerStatus becomes 3).
cd "$(dirname "$0")/.."
[ -f logs/server.pid ] && kill "$(cat logs/server.pid)" && rm -f logs/server.pid
