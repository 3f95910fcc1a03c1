-- RAS (service code "RAS", pool "RAS" of the base service): accounts, their mobile, and the
-- devices/cards bound to them
CREATE DATABASE IF NOT EXISTS ras DEFAULT CHARACTER SET utf8mb4;
USE ras;

CREATE TABLE IF NOT EXISTS t_account_info (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_account VARCHAR(64) NOT NULL,
  c_password VARCHAR(128),
  c_register_time BIGINT,
  UNIQUE KEY uk_account (c_account)
);

CREATE TABLE IF NOT EXISTS t_account_extention (
  c_account VARCHAR(64) NOT NULL PRIMARY KEY,
  c_mobile VARCHAR(32),
  KEY idx_mobile (c_mobile)
);

CREATE TABLE IF NOT EXISTS t_account_asset (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_account VARCHAR(64),
  c_asset_identify VARCHAR(128),
  c_device_name VARCHAR(128),
  n_asset_type INT,
  c_card_no VARCHAR(128),
  n_time BIGINT,
  KEY idx_account (c_account),
  KEY idx_card (c_card_no),
  KEY idx_identify (c_asset_identify)
);
