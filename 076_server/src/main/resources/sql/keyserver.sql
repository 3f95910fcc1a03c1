-- key server (service code "key") schema: account key pairs (KUEP), device-encrypted private keys, friend and group session keys
CREATE DATABASE IF NOT EXISTS keyserver DEFAULT CHARACTER SET utf8mb4;
USE keyserver;

CREATE TABLE IF NOT EXISTS t_account_kuep (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_account VARCHAR(32) NOT NULL,
  c_kuepub VARCHAR(1024) NOT NULL,
  n_kuep_alg INT NOT NULL,
  n_status INT,
  n_time BIGINT,
  n_limit_time BIGINT,
  UNIQUE KEY uk_account_kuep_account (c_account)
);

CREATE TABLE IF NOT EXISTS t_account_kuep_enc (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_kuep_id BIGINT NOT NULL,
  n_is_generator INT NOT NULL,
  c_kdep_sn VARCHAR(64) NOT NULL,
  c_kuepri_enc VARCHAR(2048) NOT NULL,
  n_alg INT NOT NULL,
  n_time BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS t_key_session_friend (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_time BIGINT NOT NULL,
  n_limit_time BIGINT NOT NULL,
  n_status INT NOT NULL,
  c_ksf_id VARCHAR(255) NOT NULL,
  UNIQUE KEY uk_key_session_friend_ksf_id (c_ksf_id)
);

CREATE TABLE IF NOT EXISTS t_key_session_friend_account (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_key_session_friend_id BIGINT NOT NULL,
  c_account VARCHAR(32) NOT NULL,
  c_friend_account VARCHAR(32) NOT NULL,
  c_account_relation VARCHAR(128) NOT NULL,
  n_is_generator INT NOT NULL,
  c_ksf_enc VARCHAR(1024) NOT NULL,
  n_kuep_id BIGINT NOT NULL,
  UNIQUE KEY uk_key_session_friend_account_relation (c_account_relation)
);

CREATE TABLE IF NOT EXISTS t_key_session_group (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_group_id BIGINT,
  c_ksg_id VARCHAR(128),
  n_limit_time BIGINT,
  n_status INT,
  n_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_key_session_group_account (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_key_session_group_id BIGINT,
  c_account VARCHAR(32),
  n_is_generator INT,
  c_ksg_enc VARCHAR(1024),
  n_kuep_id BIGINT,
  n_time BIGINT
);
