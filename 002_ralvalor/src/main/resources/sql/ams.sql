-- AMS runtime DB (nutz "db::ams")
CREATE DATABASE IF NOT EXISTS ams DEFAULT CHARACTER SET utf8mb4;
USE ams;

CREATE TABLE IF NOT EXISTS t_asset_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_asset_identify VARCHAR(128),
  n_asset_type INT,
  c_card_no VARCHAR(128),
  c_serial_code VARCHAR(128),
  n_time BIGINT,
  c_relation_asset_identify VARCHAR(128),
  n_status INT,
  c_cos_version VARCHAR(64),
  c_norms VARCHAR(128),
  c_firmware_version VARCHAR(64),
  c_init_script VARCHAR(255),
  c_senior_public VARCHAR(1024),
  n_chip_type INT,
  KEY idx_asset_card (c_card_no),
  KEY idx_asset_identify (c_asset_identify)
);

CREATE TABLE IF NOT EXISTS t_asset_mobiles_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_asset_id BIGINT,
  c_model VARCHAR(128),
  c_os_name VARCHAR(64),
  c_os_version VARCHAR(64),
  c_chip_code VARCHAR(128),
  c_imei VARCHAR(64),
  c_sn_no VARCHAR(64),
  KEY idx_mobile_asset (n_asset_id)
);

CREATE TABLE IF NOT EXISTS t_cert_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_card_no VARCHAR(128),
  c_cert_sn VARCHAR(128),
  n_ca_alg INT,
  n_cert_type INT,
  n_cert_state INT,
  c_cert TEXT,
  c_public_key TEXT,
  n_not_before BIGINT,
  n_not_after BIGINT,
  KEY idx_cert_card (c_card_no),
  KEY idx_cert_sn (c_cert_sn)
);

CREATE TABLE IF NOT EXISTS t_terminal_unlock_code (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_card_no VARCHAR(128),
  c_card_uid VARCHAR(128),
  c_unlock_code VARCHAR(255),
  c_disk_code VARCHAR(255),
  n_time BIGINT,
  KEY idx_unlock_card (c_card_no)
);
