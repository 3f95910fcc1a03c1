-- was open-auth (010): third-party apps allowed to take tickets (n_approve 0 = approved).
CREATE DATABASE IF NOT EXISTS was_open_auth DEFAULT CHARACTER SET utf8mb4;
USE was_open_auth;
CREATE TABLE IF NOT EXISTS t_open_app_info (
  c_app_id VARCHAR(64) PRIMARY KEY,
  c_open_id VARCHAR(64),
  c_name VARCHAR(128),
  c_secretkey VARCHAR(128),
  c_package_name VARCHAR(128),
  c_package_sign VARCHAR(256),
  c_token VARCHAR(256),
  n_approve INT NOT NULL DEFAULT 0
);
INSERT IGNORE INTO t_open_app_info (c_app_id, c_open_id, c_name, c_secretkey, c_package_name, c_package_sign, c_token, n_approve) VALUES
  ('openapp1', 'dev1', 'Demo App One', 'secret-one-1234567890', 'com.example.one', 'sign-one', 'token-one', 0),
  ('openapp2', 'dev1', 'Demo App Two', 'secret-two-0987654321', 'com.example.two', 'sign-two', 'token-two', 0),
  ('openapp3', 'dev2', 'Unapproved App', 'secret-three', 'com.example.three', 'sign-three', 'token-three', 1);
