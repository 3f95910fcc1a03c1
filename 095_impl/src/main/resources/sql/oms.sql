-- OMS service (code "oms") database: app catalogue, strategy/grayscale, TP-OMS users, activation
-- statistics, device key re-sync records, operation log, administrators, menus and dictionary.
CREATE DATABASE IF NOT EXISTS oms DEFAULT CHARACTER SET utf8mb4;
USE oms;

CREATE TABLE IF NOT EXISTS t_oms_app (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_app_code VARCHAR(64), c_name VARCHAR(128), n_type INT, n_status INT,
  n_new_package_id BIGINT, n_current_package_id BIGINT, n_edit_record_id BIGINT, c_logo_url VARCHAR(256),
  c_copyright VARCHAR(256), n_modify_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_oms_app_package (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_app_id BIGINT, c_file_name VARCHAR(256), c_file_size VARCHAR(32),
  c_version VARCHAR(32), c_package_name VARCHAR(128), c_download_url VARCHAR(256), c_file_store_name VARCHAR(256),
  n_create_time BIGINT, n_real_file_size BIGINT, n_status INT, c_desc VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS t_oms_app_package_release (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_app_id BIGINT, c_file_name VARCHAR(256), c_file_size VARCHAR(32),
  c_version VARCHAR(32), c_package_name VARCHAR(128), c_download_url VARCHAR(256), c_file_store_name VARCHAR(256),
  n_create_time BIGINT, n_real_file_size BIGINT, n_status INT, c_desc VARCHAR(1024), n_delete_flag INT DEFAULT 0
);
CREATE TABLE IF NOT EXISTS t_oms_app_record (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_app_id BIGINT, c_content VARCHAR(1024), n_time BIGINT,
  n_user_id BIGINT, n_operater INT
);
CREATE TABLE IF NOT EXISTS t_oms_label (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_label_name VARCHAR(64));
CREATE TABLE IF NOT EXISTS t_oms_app_label (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_label_id BIGINT, n_app_id BIGINT);
CREATE TABLE IF NOT EXISTS t_oms_app_picture (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_app_id BIGINT, n_package_id BIGINT, c_file_name VARCHAR(256),
  c_file_size VARCHAR(32), n_create_time BIGINT, c_download_url VARCHAR(256), c_store_file_name VARCHAR(256), n_release_status INT
);

-- strategy release (092); n_status 0 = grayscale
CREATE TABLE IF NOT EXISTS t_strategy_release_record (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_name VARCHAR(128), n_time BIGINT, n_release_time BIGINT,
  n_status INT, n_identify BIGINT
);
CREATE TABLE IF NOT EXISTS t_app_strategy (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_record_id BIGINT, c_app_name VARCHAR(128), c_app_package VARCHAR(128),
  c_app_desc VARCHAR(512), c_app_msg_type VARCHAR(128), c_app_version VARCHAR(128), c_path VARCHAR(256),
  c_strategy TEXT, n_stauts INT, n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_grayscale_person (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_record_id BIGINT, c_account VARCHAR(64), c_name VARCHAR(64),
  c_mobile VARCHAR(32), c_identify VARCHAR(64), n_time BIGINT
);

-- TP-OMS (channel) accounts and their security cards (086, JPA)
CREATE TABLE IF NOT EXISTS t_tpoms_user (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_customer_id BIGINT, c_user_name VARCHAR(64), n_status INT,
  n_time BIGINT, note VARCHAR(256)
);
CREATE TABLE IF NOT EXISTS t_tpoms_user_cert (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_user_id BIGINT, c_card_id VARCHAR(64), note VARCHAR(256), sn VARCHAR(64)
);

-- activation statistics rebuilt by SyncActivateMonthJob / SyncActivateOrderJob
CREATE TABLE IF NOT EXISTS t_month_activate (
  n_customer_id BIGINT, n_year INT, n_jan INT DEFAULT 0, n_feb INT DEFAULT 0, n_mar INT DEFAULT 0, n_apr INT DEFAULT 0,
  n_may INT DEFAULT 0, n_jun INT DEFAULT 0, n_jul INT DEFAULT 0, n_aug INT DEFAULT 0, n_sep INT DEFAULT 0,
  n_oct INT DEFAULT 0, n_nov INT DEFAULT 0, n_dec INT DEFAULT 0, n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_order_activate (
  n_customer_id BIGINT, n_order_id BIGINT, c_order_name VARCHAR(128), n_order_time BIGINT, n_activate INT,
  n_not_activate INT, n_time BIGINT
);

-- device key operations to retry (SyncAddDeviceKeyJob n_opt 1, SyncDelDeviceKeyJob n_opt 2; n_status 0 to do, 1 done)
CREATE TABLE IF NOT EXISTS t_oms_device_key (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_account VARCHAR(64), c_cert TEXT, c_card_no VARCHAR(64), n_opt INT,
  n_status INT, c_kuepri_enc TEXT, n_kuep_id BIGINT, c_kdep_cert_sn VARCHAR(64), n_alg INT, n_time BIGINT
);

-- operation log of the OMS web app
CREATE TABLE IF NOT EXISTS t_oms_log_info (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_user_id BIGINT, c_user_name VARCHAR(64), c_user_ip VARCHAR(64),
  n_model_type INT, c_log_content VARCHAR(2048), n_log_level INT, n_log_type INT, c_class_name VARCHAR(256),
  c_method_info VARCHAR(256), n_log_time BIGINT
);

-- administrators (n_status 1 normal / 2 stopped, n_type 1 system / 2 other), cards, roles, menus, dictionary
CREATE TABLE IF NOT EXISTS t_oms_user (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_user_name VARCHAR(64) NOT NULL UNIQUE, c_password VARCHAR(64),
  n_status INT, n_type INT, c_id_number VARCHAR(32), n_create_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_oms_user_cert (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, n_user_id BIGINT, c_card_id VARCHAR(64), c_note VARCHAR(256), c_sn VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS t_oms_role (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_name VARCHAR(64), c_note VARCHAR(256));
CREATE TABLE IF NOT EXISTS t_oms_user_role (n_user_id BIGINT, n_role_id BIGINT);
CREATE TABLE IF NOT EXISTS t_oms_function (
  n_id BIGINT NOT NULL PRIMARY KEY, c_name VARCHAR(64), n_parent_id BIGINT, n_order INT, c_url VARCHAR(256)
);
CREATE TABLE IF NOT EXISTS t_oms_role_function (n_role_id BIGINT, n_function_id BIGINT);
CREATE TABLE IF NOT EXISTS t_oms_dic (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_code VARCHAR(64), c_name VARCHAR(128), c_parent_code VARCHAR(64),
  c_note VARCHAR(256)
);

-- administrator "admin", password 111111 (SHA-1), security card OMSADMIN01 (make-certs.sh in 096_web)
INSERT IGNORE INTO t_oms_user (n_id, c_user_name, c_password, n_status, n_type, c_id_number, n_create_time) VALUES
 (1, 'admin', '3d4f2bf07dc1be38b20cd6e46949a1071f9d0e3d', 1, 1, NULL, 1500000000000);
INSERT IGNORE INTO t_oms_user_cert (n_id, n_user_id, c_card_id, c_note, c_sn) VALUES (1, 1, 'OMSADMIN01', 'admin card', NULL);
INSERT IGNORE INTO t_oms_role (n_id, c_name, c_note) VALUES (1, '运维管理员', 'all menus'), (2, '客服', 'account and device');
INSERT IGNORE INTO t_oms_function (n_id, c_name, n_parent_id, n_order, c_url) VALUES
 (1, '帐号管理', 0, 1, NULL), (11, '帐号查询', 1, 11, '/account/search/index.do'),
 (2, '设备管理', 0, 2, NULL), (21, '设备查询', 2, 21, '/device/search/index.do'), (22, '设备解锁', 2, 22, '/device/unlock/index.do'),
 (3, '运营管理', 0, 3, NULL), (31, '意见反馈', 3, 31, '/at/feedback/index.do'), (32, '应用策略', 3, 32, '/strategy/manage/index.do'),
 (4, '系统管理', 0, 4, NULL), (41, '用户管理', 4, 41, '/system/user/index.do'), (42, '字典管理', 4, 42, '/system/dic/index.do'),
 (43, '操作日志', 4, 43, '/log/syslog/index.do');
INSERT IGNORE INTO t_oms_role_function (n_role_id, n_function_id)
 SELECT 2, n_id FROM t_oms_function WHERE n_id IN (1, 11, 2, 21, 22) AND NOT EXISTS (SELECT 1 FROM t_oms_role_function WHERE n_role_id = 2);
-- dictionary type "app" (strategy page's app list) with two apps
INSERT IGNORE INTO t_oms_dic (n_id, c_code, c_name, c_parent_code, c_note) VALUES
 (1, 'app', '应用', '0', 'apps of the strategy page'), (2, 'com.ralvalor.mail', '安全邮件', 'app', NULL),
 (3, 'com.ralvalor.im', '安全通讯', 'app', NULL);

-- TP-OMS accounts of customers 1001 and 1002 (amscore.t_customer); 1001 holds card TPCARD01
INSERT IGNORE INTO t_tpoms_user (n_id, n_customer_id, c_user_name, n_status, n_time, note) VALUES
 (1, 1001, 'tp_alpha', 1, 1500000000000, 'alpha channel'), (2, 1002, 'tp_beta', 1, 1500000000000, 'beta channel');
INSERT IGNORE INTO t_tpoms_user_cert (n_id, n_user_id, c_card_id, note, sn) VALUES (1, 1, 'TPCARD01', 'first card', '0a01');

-- feedback of two accounts in the feedback gathering app's database (058_gather, cssp_feedback), for the OMS feedback pages
INSERT IGNORE INTO cssp_feedback.t_feedback_app (c_app_id, c_app_name) VALUES ('AT+mail', '安全邮件');
INSERT IGNORE INTO cssp_feedback.t_feedback_base (n_id, c_app_id, c_contact, n_time) VALUES
 (9001, 'AT+mail', '13800000001', 1489536000000), (9002, 'AT+mail', 'lisi@example.com', 1500076800000);
INSERT IGNORE INTO cssp_feedback.t_feedback_for_account (c_data_id, c_account, n_type) VALUES (9001, 'zhangsan01', 1), (9002, 'lisi000002', 1);
INSERT IGNORE INTO cssp_feedback.t_feedback_data (n_id, c_data_id, c_content) VALUES (9001, 9001, 'mail sync is slow'), (9002, 9002, 'cannot open attachment');
