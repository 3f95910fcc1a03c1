-- open-AS verification (099 IntegrationConfig, DAO "openDS"): apps, developers, servers, subscriptions.
CREATE DATABASE IF NOT EXISTS open_as DEFAULT CHARACTER SET utf8mb4;
USE open_as;
CREATE TABLE IF NOT EXISTS t_opener (
  n_id BIGINT PRIMARY KEY,
  c_name VARCHAR(64),
  n_status INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_app (
  c_app_id VARCHAR(64) PRIMARY KEY,
  c_app_key VARCHAR(64),
  n_status INT NOT NULL DEFAULT 0,
  n_open_id BIGINT
);
CREATE TABLE IF NOT EXISTS t_server (
  c_server_id VARCHAR(64) PRIMARY KEY,
  c_name VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS t_app_server (
  c_app_id VARCHAR(64) NOT NULL,
  c_server_id VARCHAR(64) NOT NULL,
  PRIMARY KEY (c_app_id, c_server_id)
);
-- Sample data: developer 1 active, developer 2 disabled; app1 subscribes srv1, app2 (disabled) and
-- app3 (disabled developer) subscribe srv1, app1 does not subscribe srv2.
INSERT IGNORE INTO t_opener (n_id, c_name, n_status) VALUES (1, 'dev-ok', 0), (2, 'dev-off', 1);
INSERT IGNORE INTO t_app (c_app_id, c_app_key, n_status, n_open_id) VALUES
  ('app1', '0123456789abcdeffedcba9876543210', 0, 1),
  ('app2', '0123456789abcdeffedcba9876543210', 1, 1),
  ('app3', '0123456789abcdeffedcba9876543210', 0, 2);
INSERT IGNORE INTO t_server (c_server_id, c_name) VALUES ('srv1', 'server one'), ('srv2', 'server two');
INSERT IGNORE INTO t_app_server (c_app_id, c_server_id) VALUES ('app1', 'srv1'), ('app2', 'srv1'), ('app3', 'srv1');
