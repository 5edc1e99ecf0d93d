#!/usr/bin/env bash
# Installs (where missing) and starts MariaDB, the host of the MySQL dialect, on 127.0.0.1:3306,
# and creates database ark with user ark / password ark. Settings come from the environment:
# ARK_DB_PORT, ARK_DB_NAME, ARK_DB_USER, ARK_DB_PASSWORD.
set -euo pipefail
PORT=${ARK_DB_PORT:-3306}
NAME=${ARK_DB_NAME:-ark}
USER_NAME=${ARK_DB_USER:-ark}
PASSWORD=${ARK_DB_PASSWORD:-ark}
SUDO=$([ "$(id -u)" = 0 ] || echo sudo)

if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server mariadb-client >/dev/null
fi

answers() { (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; }

if ! answers; then
    [ -d /var/lib/mysql/mysql ] || $SUDO mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
    $SUDO mkdir -p /run/mysqld && $SUDO chown mysql:mysql /run/mysqld
    $SUDO sh -c "nohup /usr/sbin/mariadbd --user=mysql --datadir=/var/lib/mysql --bind-address=127.0.0.1 --port=$PORT >/tmp/mariadbd.log 2>&1 &"
    for _ in $(seq 60); do answers && break; sleep 1; done
    answers || { cat /tmp/mariadbd.log; exit 1; }
fi

$SUDO mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$NAME\`;
CREATE USER IF NOT EXISTS '$USER_NAME'@'localhost' IDENTIFIED BY '$PASSWORD';
CREATE USER IF NOT EXISTS '$USER_NAME'@'127.0.0.1' IDENTIFIED BY '$PASSWORD';
GRANT ALL ON \`$NAME\`.* TO '$USER_NAME'@'localhost';
GRANT ALL ON \`$NAME\`.* TO '$USER_NAME'@'127.0.0.1';
SQL
echo "MariaDB answers on 127.0.0.1:$PORT, database $NAME"
