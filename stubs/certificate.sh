#!/usr/bin/env bash
# Makes the replacements' TLS certificate (app-service.example, graph.facebook.com,
# api.twitter.com) in the given folder: a keystore made by keytool, its key and certificate as PEM
# for stubs/server.py, and truststore.p12, which the tests trust.
set -e
dir=$1
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 30 \
  -dname CN=graph.facebook.com -ext SAN=dns:app-service.example,dns:graph.facebook.com,dns:api.twitter.com \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
openssl pkcs12 -in "$dir/server.p12" -passin pass:changeit -nodes -out "$dir/server.pem" 2>/dev/null \
  || openssl pkcs12 -legacy -in "$dir/server.p12" -passin pass:changeit -nodes -out "$dir/server.pem"
keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
keytool -importcert -noprompt -alias server -file "$dir/server.crt" \
  -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
