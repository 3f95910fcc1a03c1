#!/usr/bin/env bash
# Loads every module's schema (src/main/resources/sql/*.sql) into the local MariaDB, in folder order.
set -euo pipefail
cd "$(dirname "$0")/.."
for f in $(ls -1 */src/main/resources/sql/*.sql 2>/dev/null | sort); do
  mysql -h127.0.0.1 -uroot < "$f"
done
