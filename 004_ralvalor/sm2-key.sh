#!/bin/sh
# Test signing key of the app authorisation tokens (TokenUtil): an SM2 key with a self-signed SM3
# certificate in 600100.p12 (alias 600100sm2enc, password 111111), written to the classpath folder
# given (default target/classes); and the HTTPS key store of the portal's port 8443, target/https.p12
# (password changeit), made once. Not committed. Needs OpenSSL 3 and keytool.
set -e
cd "$(dirname "$0")"
OUT=${1:-target/classes}
TMP=$(mktemp -d)
mkdir -p "$OUT"
openssl ecparam -name SM2 -genkey -noout -out $TMP/sm2.key
openssl req -new -x509 -key $TMP/sm2.key -sm3 -subj "/CN=600100" -days 365 -out $TMP/sm2.crt
openssl pkcs12 -export -name 600100sm2enc -inkey $TMP/sm2.key -in $TMP/sm2.crt -passout pass:111111 -out "$OUT/600100.p12"
rm -rf $TMP
[ -f target/https.p12 ] || keytool -genkeypair -alias portal -keyalg RSA -dname CN=127.0.0.1 -ext san=ip:127.0.0.1,dns:localhost \
  -validity 365 -storetype PKCS12 -keystore target/https.p12 -storepass changeit >/dev/null
echo "$OUT/600100.p12"
