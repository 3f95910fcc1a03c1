#!/bin/sh
# Test certificates for the admin console's card login (HTTPS 8406): a CA, the server certificate and
# one user (USB key) certificate per card id given (default card0001). Written to target/certs; nothing
# here is committed. The CA and server certificate are made once and kept. Needs openssl and keytool.
set -e
cd "$(dirname "$0")"
OUT=target/certs
mkdir -p $OUT && cd $OUT
if [ ! -f server.p12 ]; then
openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=Open Test CA" -keyout ca.key -out ca.crt 2>/dev/null
openssl req -newkey rsa:2048 -nodes -subj "/CN=127.0.0.1" -keyout server.key -out server.csr 2>/dev/null
printf "subjectAltName=IP:127.0.0.1,DNS:localhost\n" > san.ext
openssl x509 -req -in server.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 365 -extfile san.ext -out server.crt 2>/dev/null
openssl pkcs12 -export -name server -inkey server.key -in server.crt -certfile ca.crt -passout pass:changeit -out server.p12
rm -f truststore.p12
keytool -importcert -noprompt -alias ca -file ca.crt -keystore truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null
fi
for CARD in ${@:-card0001}; do
  openssl req -newkey rsa:2048 -nodes -subj "/CN=$CARD" -keyout $CARD.key -out $CARD.csr 2>/dev/null
  openssl x509 -req -in $CARD.csr -CA ca.crt -CAkey ca.key -CAcreateserial -days 365 -out $CARD.crt 2>/dev/null
  openssl pkcs12 -export -name $CARD -inkey $CARD.key -in $CARD.crt -passout pass:changeit -out $CARD.p12
  # the certificate as hex DER: the "sn" value of /init/saveUser.do and /system/user/saveUserCert.do
  openssl x509 -in $CARD.crt -outform DER | od -An -tx1 | tr -d ' \n' > $CARD.hex
  echo "card $CARD: $OUT/$CARD.crt $OUT/$CARD.key (p12: $CARD.p12, password changeit), hex cert $OUT/$CARD.hex"
done
