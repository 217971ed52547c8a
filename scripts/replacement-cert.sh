#!/bin/bash
# Makes the replacement servers' self-signed certificate for every host of stubs/replacement/hosts,
# and a trust store holding it, in <build output>/replacement (not committed).
set -e
out="$1/replacement"
hosts="$(dirname "$0")/../stubs/replacement/hosts"
[ "$out/truststore.p12" -nt "$hosts" ] && exit 0
rm -f "$out/server.p12" "$out/truststore.p12"
mkdir -p "$out"
san="ip:127.0.0.1$(awk '!/^#/ && NF > 1 {printf ",dns:%s", $2}' "$hosts")"
keytool -genkeypair -noprompt -alias replacement -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=replacement" \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -alias replacement -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
keytool -importcert -noprompt -alias replacement -file "$out/server.crt" -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit
