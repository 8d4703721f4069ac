#!/usr/bin/env bash
# Starts the service desk server: PostgreSQL (started, and its role and database made, when
# needed), the build (when target/classes is missing), then the server from behind the licence
# check (com.adventnet.mfw.Launcher: the host's Starter, then SDPStartupUtil, as SDPStarter does
# after its check, which refuses). server.home is this folder (conf/, webapp/). Stop: Ctrl-C, or
# bin/stop.sh from another shell.
set -euo pipefail
cd "$(dirname "$0")/.."
HOME_DIR=$(pwd)
# a key of conf/database_params.conf (a properties file: ChangeDBServer writes it with \: escapes)
conf() { sed -n "s/^$1=//p" conf/database_params.conf | tr -d '\r' | head -1 | sed 's/\\\(.\)/\1/g'; }
DB_URL=$(conf url); DB_USER=$(conf username); DB_PASS=$(conf password)
DB_HOST=$(echo "$DB_URL" | sed -E 's#jdbc:postgresql://([^:/]+).*#\1#')
DB_PORT=$(echo "$DB_URL" | sed -nE 's#jdbc:postgresql://[^:/]+:([0-9]+)/.*#\1#p'); DB_PORT=${DB_PORT:-5432}
DB_NAME=$(echo "$DB_URL" | sed -E 's#.*/([^/?]+)(\?.*)?$#\1#')

as_postgres() {
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else sudo -u postgres "$@"; fi
}

# PostgreSQL from Debian's packages
if ! command -v pg_ctlcluster >/dev/null; then
  if [ "$(id -u)" = 0 ]; then apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends postgresql; else sudo apt-get install -y postgresql; fi
fi
if ! pg_isready -q -h "$DB_HOST" -p "$DB_PORT"; then
  for c in $(pg_lsclusters -h | awk '{print $1"/"$2}'); do
    if [ "$(id -u)" = 0 ]; then pg_ctlcluster "${c%/*}" "${c#*/}" start || true; else sudo pg_ctlcluster "${c%/*}" "${c#*/}" start || true; fi
  done
  for i in $(seq 1 30); do pg_isready -q -h "$DB_HOST" -p "$DB_PORT" && break; sleep 1; done
fi
if ! PGPASSWORD="$DB_PASS" psql -h "$DB_HOST" -p "$DB_PORT" -U "$DB_USER" -d "$DB_NAME" -c 'SELECT 1' >/dev/null 2>&1; then
  as_postgres psql -p "$DB_PORT" -v ON_ERROR_STOP=1 -q -c "DO \$\$ BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = '$DB_USER') THEN CREATE ROLE $DB_USER LOGIN SUPERUSER PASSWORD '$DB_PASS'; END IF; END \$\$;"
  if ! as_postgres psql -p "$DB_PORT" -tAc "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'" | grep -q 1; then
    as_postgres createdb -p "$DB_PORT" -O "$DB_USER" "$DB_NAME"
  fi
fi

# the build
if [ ! -d target/classes/com/adventnet/mfw ] || [ ! -f target/cp.txt ]; then
  mvn -B -q -DskipTests package
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
fi

mkdir -p logs
echo $$ > logs/server.pid
exec java ${JAVA_OPTS:-} -Dserver.home="$HOME_DIR" -cp "target/classes:$(cat target/cp.txt)" com.adventnet.mfw.Launcher "$@"
