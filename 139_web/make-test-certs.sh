#!/bin/sh
# Makes a test CA, the HTTPS server key store and one client (security card) certificate per
# card id given (default: card001 card002), in target/ssl. Nothing here is committed.
# Usage: ./make-test-certs.sh [cardId ...]   Password of every .p12: changeit
set -e
cd "$(dirname "$0")"
D=target/ssl; mkdir -p $D; cd $D
[ $# -gt 0 ] || set -- card001 card002
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=TPOMS Test CA" -keyout ca.key -out ca.crt 2>/dev/null
openssl req -newkey rsa:2048 -nodes -subj "/CN=localhost" -keyout server.key -out server.csr 2>/dev/null
openssl x509 -req -in server.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 3650 -out server.crt 2>/dev/null
openssl pkcs12 -export -in server.crt -inkey server.key -certfile ca.crt -name server -out server.p12 -passout pass:changeit
rm -f truststore.p12
keytool -importcert -noprompt -alias ca -file ca.crt -keystore truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null
for c in "$@"; do
  openssl req -newkey rsa:2048 -nodes -subj "/CN=$c/O=TPOMS Test" -keyout $c.key -out $c.csr 2>/dev/null
  openssl x509 -req -in $c.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 3650 -out $c.crt 2>/dev/null
  openssl pkcs12 -export -in $c.crt -inkey $c.key -name $c -out $c.p12 -passout pass:changeit
  # hex DER of the card certificate, as the bind page posts it ("cardId#hex")
  openssl x509 -in $c.crt -outform DER | od -An -v -tx1 | tr -d ' \n' > $c.hex
done
echo "made in $(pwd): server.p12 truststore.p12 ca.crt and $* (.crt .key .p12 .hex)"
