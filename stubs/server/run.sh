#!/bin/sh
# Starts CampusApiStandIn (the school's API and token server stand-in) on https port 443.
# Usage: stubs/server/run.sh [data-dir] [work-dir]
#   data-dir: JSON answers (default stubs/server/data)
#   work-dir: where the keystore, trust store and hosts file are made if missing (default target/standin)
# PREPARE_ONLY=1 only makes the files. PORT (default 443) and STANDIN_EXPIRES_IN (default 3600) come from the environment.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)
DATA=${1:-$HERE/data}
WORK=${2:-$ROOT/target/standin}
PORT=${PORT:-443}
mkdir -p "$WORK"
WORK=$(cd "$WORK" && pwd)

if [ ! -f "$WORK/standin.p12" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.campus-app.example" \
    -ext "SAN=dns:api.campus-app.example,dns:my.campus-app.example,dns:api.example" \
    -storetype PKCS12 -keystore "$WORK/standin.p12" -storepass changeit
  rm -f "$WORK/standin-trust.jks"
fi
if [ ! -f "$WORK/standin-trust.jks" ]; then
  keytool -exportcert -rfc -alias standin -keystore "$WORK/standin.p12" -storepass changeit -file "$WORK/standin.crt"
  keytool -importcert -noprompt -alias standin -file "$WORK/standin.crt" \
    -storetype JKS -keystore "$WORK/standin-trust.jks" -storepass changeit
fi
if [ ! -f "$WORK/standin-hosts" ]; then
  echo "127.0.0.1 api.campus-app.example my.campus-app.example api.example" > "$WORK/standin-hosts"
fi

# PREPARE_ONLY=1 makes the files and stops there (the build does this for the tests).
[ "${PREPARE_ONLY:-}" = 1 ] && exit 0

echo "JVM flags for the app run:"
echo "-Djdk.net.hosts.file=$WORK/standin-hosts -Djavax.net.ssl.trustStore=$WORK/standin-trust.jks -Djavax.net.ssl.trustStorePassword=changeit"
exec java "$HERE/CampusApiStandIn.java" "$DATA" "$PORT" "$WORK/standin.p12" changeit
