-- The ams management database as the OMS reads it (customers, orders, assets, activations, model
-- dictionary). The ams service owns these tables; this file only adds the OMS's columns when the
-- tables do not exist yet, plus sample rows for the OMS jobs.
CREATE DATABASE IF NOT EXISTS amscore DEFAULT CHARACTER SET utf8mb4;
USE amscore;

CREATE TABLE IF NOT EXISTS t_customer (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_name VARCHAR(128), c_code VARCHAR(64), c_user_service VARCHAR(64),
  n_role INT, n_model INT, c_tel VARCHAR(32), c_mail VARCHAR(128), c_link_man VARCHAR(64), n_reg_time BIGINT,
  c_model VARCHAR(64), c_post_code VARCHAR(16), c_fax VARCHAR(32), c_address VARCHAR(256), c_note VARCHAR(256)
);
CREATE TABLE IF NOT EXISTS t_order (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_customer_id BIGINT, n_project_id BIGINT, c_name VARCHAR(128),
  n_time BIGINT, n_order_type INT, n_license INT, n_origin INT
);
CREATE TABLE IF NOT EXISTS t_order_asset (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_order_id BIGINT, n_asset_id BIGINT);
CREATE TABLE IF NOT EXISTS t_asset_info (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_asset_identify VARCHAR(64), c_card_no VARCHAR(64), c_asset_type CHAR(2),
  c_relation_asset_identify VARCHAR(64), c_serial_code VARCHAR(64), c_norms VARCHAR(64), c_cos_version VARCHAR(64),
  c_firmware_version VARCHAR(64), c_init_script VARCHAR(256), c_senior_public VARCHAR(512), n_customer_id BIGINT,
  n_record_id BIGINT, n_production_time BIGINT, n_time BIGINT, n_status INT, n_chip_type INT,
  n_activate_deadline_time BIGINT, n_allow_activate_status INT
);
CREATE TABLE IF NOT EXISTS t_activate_log (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_customer_id BIGINT, c_card_no VARCHAR(64), c_mode VARCHAR(16),
  c_usbkey_no VARCHAR(64), c_ip VARCHAR(64), n_status INT, n_synch_time BIGINT, n_time BIGINT, n_activate_status INT
);
CREATE TABLE IF NOT EXISTS t_account_asset (n_record_id BIGINT, c_account VARCHAR(64), c_asset_identify VARCHAR(64));
CREATE TABLE IF NOT EXISTS t_dic (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_code VARCHAR(64), c_name VARCHAR(128), c_parent_code VARCHAR(64));

-- customers 1001 (two orders: 5001 with two chips, 5002 without chips) and 1002 (order 5003, one chip)
INSERT IGNORE INTO t_customer (n_id, c_name, c_tel, c_mail, c_link_man, n_reg_time, c_model, c_post_code, c_fax, c_address, c_note) VALUES
 (1001, 'Alpha Tech', '010-1000', 'alpha@example.com', 'Zhao', 1480000000000, 'M1', '100000', NULL, 'Beijing', NULL),
 (1002, 'Beta Ltd', '021-2000', 'beta@example.com', 'Qian', 1490000000000, 'M2', '200000', NULL, 'Shanghai', NULL);
INSERT IGNORE INTO t_order (n_id, n_customer_id, c_name, n_time) VALUES
 (5001, 1001, 'ORDER-A1', 1488000000000), (5002, 1001, 'ORDER-A2', 1489000000000), (5003, 1002, 'ORDER-B1', 1499000000000);
-- chips (cards of the acs sample assets); n_status 1 = activated, 2 = not activated (as the ams service writes it)
INSERT IGNORE INTO t_asset_info (n_id, c_asset_identify, c_card_no, c_asset_type, c_serial_code, n_customer_id, n_time, n_status) VALUES
 (1, 'CARD0001', 'CARD0001', '4', 'SC0001', 1001, 1480000000000, 1),
 (2, 'CARD0002', 'CARD0002', '5', 'SC0002', 1001, 1480000000000, 2),
 (3, 'IMEI860001', 'CARD0003', '1', 'SC0003', 1002, 1480000000000, 1);
INSERT IGNORE INTO t_order_asset (n_id, n_order_id, n_asset_id) VALUES (1, 5001, 1), (2, 5001, 2), (3, 5003, 3);
-- activations: 1001 in Mar 2017 and Nov 2016, 1002 in Jul 2017 (mid-month times)
INSERT IGNORE INTO t_activate_log (n_id, n_customer_id, c_card_no, n_status, n_time, n_activate_status) VALUES
 (1, 1001, 'CARD0001', 2, 1489536000000, 2), (2, 1001, 'CARD0009', 2, 1479168000000, 2), (3, 1002, 'CARD0003', 2, 1500076800000, 2);
INSERT IGNORE INTO t_account_asset (n_record_id, c_account, c_asset_identify) VALUES (1, 'zhangsan01', 'CARD0001'), (2, 'lisi000002', 'IMEI860001');
INSERT IGNORE INTO t_dic (n_id, c_code, c_name, c_parent_code) VALUES (1, 'M1', '型号一', 'model'), (2, 'M2', '型号二', 'model');

-- unlock uid of CARD0001 (customer 1001) as the unlock-code library gives it for USN "UIDOMS0001" + 4 chars;
-- the acs database (024_service) holds the cards' unlock codes
INSERT IGNORE INTO acs.t_terminal_unlock_code (n_id, c_unlock_code, c_card_uid, c_card_no) VALUES (101, 'UNLOCK-0101', 'UIDOMS0001', 'CARD0001');
