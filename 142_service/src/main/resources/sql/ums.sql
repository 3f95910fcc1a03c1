-- UMS (service code "ums") schema: accounts, their profile, and the assets (devices, cards) bound to them
CREATE DATABASE IF NOT EXISTS ums DEFAULT CHARACTER SET utf8mb4;
USE ums;

CREATE TABLE IF NOT EXISTS t_account_info (
  n_id BIGINT NOT NULL AUTO_INCREMENT UNIQUE,
  c_account VARCHAR(32) NOT NULL PRIMARY KEY,
  c_password VARCHAR(128),
  c_login_name VARCHAR(64),
  c_register_time BIGINT,
  c_update_time BIGINT,
  n_first_login_time BIGINT DEFAULT 0,
  n_activate_status INT DEFAULT 1,
  n_identify BIGINT DEFAULT 0
);
-- RAS (base service) reads the account's id
ALTER TABLE t_account_info ADD COLUMN IF NOT EXISTS n_id BIGINT NOT NULL AUTO_INCREMENT UNIQUE;

CREATE TABLE IF NOT EXISTS t_account_extention (
  c_account VARCHAR(32) NOT NULL PRIMARY KEY,
  c_nick_name VARCHAR(64),
  c_simple_spell VARCHAR(64),
  c_spell VARCHAR(256),
  c_mobile VARCHAR(32),
  c_mail VARCHAR(128),
  c_avatar_name VARCHAR(128),
  c_thumbnail_name VARCHAR(128),
  c_avatar_path VARCHAR(256),
  c_thumbnail_path VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS t_account_asset (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_account VARCHAR(32) NOT NULL,
  c_asset_identify VARCHAR(64) NOT NULL,
  c_device_name VARCHAR(64),
  n_asset_type INT,
  c_card_no VARCHAR(64),
  n_time BIGINT
);

-- sample accounts: zhangsan01 holds security cards CARD0001 and CARD0004 (frozen cert), lisi000002 a phone (card CARD0003), wangwu0003 nothing yet
INSERT IGNORE INTO t_account_info (c_account, c_password, c_login_name, c_register_time, c_update_time, n_first_login_time, n_activate_status, n_identify) VALUES
 ('zhangsan01', NULL, 'zhangsan', 1500000000000, 1500000000000, 1500000000000, 2, 1),
 ('lisi000002', NULL, 'lisi', 1500000000000, 1500000000000, 0, 2, 2),
 ('wangwu0003', NULL, 'wangwu', 1500000000000, 1500000000000, 0, 1, 3);
INSERT IGNORE INTO t_account_extention (c_account, c_nick_name, c_simple_spell, c_spell, c_mobile, c_mail) VALUES
 ('zhangsan01', '张三', 'zs', 'zhangsan', '13800000001', 'zhangsan@example.com'),
 ('lisi000002', '李四', 'ls', 'lisi', '13800000002', 'lisi@example.com'),
 ('wangwu0003', '王五', 'ww', 'wangwu', '13800000003', 'wangwu@example.com');
INSERT IGNORE INTO t_account_asset (n_id, c_account, c_asset_identify, c_device_name, n_asset_type, c_card_no, n_time) VALUES
 (1, 'zhangsan01', 'CARD0001', NULL, 4, 'CARD0001', 1500000000000),
 (2, 'lisi000002', 'IMEI860001', 'Phone-01', 1, 'CARD0003', 1500000000000),
 (3, 'zhangsan01', 'CARD0004', NULL, 4, 'CARD0004', 1500000000000);
