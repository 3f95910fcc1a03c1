-- AMS management DB (Spring DataSource / JPA of the AMS service)
CREATE DATABASE IF NOT EXISTS ams_manage DEFAULT CHARACTER SET utf8mb4;
USE ams_manage;

CREATE TABLE IF NOT EXISTS t_asset_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_asset_identify VARCHAR(128),
  c_card_no VARCHAR(128),
  c_asset_type VARCHAR(8),
  c_relation_asset_identify VARCHAR(128),
  c_serial_code VARCHAR(128),
  c_norms VARCHAR(128),
  c_cos_version VARCHAR(64),
  c_firmware_version VARCHAR(64),
  c_init_script VARCHAR(255),
  c_senior_public VARCHAR(1024),
  n_customer_id BIGINT,
  n_record_id BIGINT,
  n_production_time BIGINT,
  n_time BIGINT,
  n_status INT,
  n_chip_type INT,
  n_activate_deadline_time BIGINT,
  n_allow_activate_status INT,
  KEY idx_asset_card (c_card_no),
  KEY idx_asset_identify (c_asset_identify)
);

CREATE TABLE IF NOT EXISTS t_asset_mobiles_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_asset_id BIGINT,
  n_record_id BIGINT,
  c_model VARCHAR(128),
  c_imei VARCHAR(64),
  c_sn_no VARCHAR(64),
  c_os_name VARCHAR(64),
  c_os_version VARCHAR(64),
  c_chip_code VARCHAR(128),
  KEY idx_mobile_asset (n_asset_id)
);

CREATE TABLE IF NOT EXISTS t_cert_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_record_id BIGINT,
  c_card_no VARCHAR(128),
  c_cert_sn VARCHAR(128),
  n_ca_alg INT,
  n_cert_type INT,
  n_cert_state INT,
  c_cert TEXT,
  c_public_key TEXT,
  n_not_before BIGINT,
  n_not_after BIGINT,
  n_sync_change_status INT,
  KEY idx_cert_card (c_card_no),
  KEY idx_cert_sn (c_cert_sn)
);

CREATE TABLE IF NOT EXISTS t_terminal_unlock_code (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_record_id BIGINT,
  c_card_no VARCHAR(128),
  c_card_uid VARCHAR(128),
  c_unlock_code VARCHAR(255),
  c_disk_code VARCHAR(255),
  n_time BIGINT,
  KEY idx_unlock_card (c_card_no)
);

CREATE TABLE IF NOT EXISTS t_load_record (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_success BIGINT,
  n_failure BIGINT,
  c_asset_type VARCHAR(8),
  n_reg_time BIGINT,
  c_failure_path VARCHAR(255),
  n_nativate_status INT
);

CREATE TABLE IF NOT EXISTS t_asset_info_history (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_asset_identify VARCHAR(128), n_customer_id BIGINT, n_order_id BIGINT, c_asset_type VARCHAR(8),
  c_serial_code VARCHAR(128), n_production_time BIGINT, n_time BIGINT, n_status INT,
  c_relation_asset_identify VARCHAR(128), c_cos_version VARCHAR(64), c_norms VARCHAR(128),
  c_firmware_version VARCHAR(64), c_init_script VARCHAR(255), c_senior_public VARCHAR(1024),
  c_model VARCHAR(128), c_os_name VARCHAR(64), c_os_version VARCHAR(64), c_chip_code VARCHAR(128),
  c_imei VARCHAR(64), c_sn_no VARCHAR(64),
  c_sm2_sign TEXT, c_sm2_sign_sn VARCHAR(128), c_sm2_enc TEXT, c_sm2_enc_sn VARCHAR(128),
  c_rsa_sign TEXT, c_rsa_sign_sn VARCHAR(128), c_rsa_enc TEXT, c_rsa_enc_sn VARCHAR(128),
  c_card_uid VARCHAR(128), c_unlock_code VARCHAR(255), c_disk_code VARCHAR(255), n_chip_type INT
);

CREATE TABLE IF NOT EXISTS t_bakcard_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_bakcard_sn VARCHAR(128),
  n_customer_id BIGINT,
  n_asset_type INT,
  n_production_time BIGINT,
  n_time BIGINT,
  n_status INT,
  n_bkey_pari_alg INT,
  n_enc_bkey_alg INT,
  c_verify_code VARCHAR(255),
  c_recover_code VARCHAR(255),
  c_public_key TEXT,
  c_private_key TEXT,
  KEY idx_bakcard_sn (c_bakcard_sn)
);

CREATE TABLE IF NOT EXISTS t_bakcard_info_history (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_bakcard_sn VARCHAR(128), n_customer_id BIGINT, n_order_id BIGINT, n_asset_type INT,
  n_production_time BIGINT, n_time BIGINT, n_bkey_pari_alg INT, n_enc_bkey_alg INT,
  c_verify_code VARCHAR(255), c_recover_code VARCHAR(255), c_public_key TEXT, c_private_key TEXT, n_status INT
);

CREATE TABLE IF NOT EXISTS t_customer (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_name VARCHAR(128),
  c_code VARCHAR(64),
  c_user_service VARCHAR(255),
  n_role INT,
  n_model INT,
  n_reg_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_customer_user (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_customer_id BIGINT,
  c_account VARCHAR(128),
  c_password VARCHAR(128),
  n_status INT,
  n_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_customer_user_cert (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_customer_user_id BIGINT,
  c_card_id VARCHAR(128),
  c_note VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_project (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_customer_id BIGINT,
  c_name VARCHAR(128),
  n_reg_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_order (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_customer_id BIGINT,
  n_project_id BIGINT,
  c_name VARCHAR(128),
  n_time BIGINT,
  n_order_type INT,
  n_license INT,
  n_origin INT
);

CREATE TABLE IF NOT EXISTS t_order_asset (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_order_id BIGINT,
  n_asset_id BIGINT,
  KEY idx_oa_order (n_order_id),
  KEY idx_oa_asset (n_asset_id)
);

CREATE TABLE IF NOT EXISTS t_order_bakcard (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_order_id BIGINT,
  n_bakupcard_id BIGINT
);

CREATE TABLE IF NOT EXISTS t_activate_log (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_customer_id BIGINT,
  c_card_no VARCHAR(128),
  c_mode VARCHAR(32),
  c_usbkey_no VARCHAR(128),
  c_ip VARCHAR(64),
  n_status INT,
  n_synch_time BIGINT,
  n_time BIGINT,
  n_activate_status INT
);

CREATE TABLE IF NOT EXISTS t_activate_collect (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_customer_id BIGINT,
  c_count BIGINT,
  c_activate_count BIGINT,
  n_day BIGINT,
  n_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_account_asset (
  n_record_id BIGINT,
  c_account VARCHAR(128),
  c_asset_identify VARCHAR(128)
);

-- system module: users, roles, functions, dictionary, system log
CREATE TABLE IF NOT EXISTS t_user (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_user_name VARCHAR(64) NOT NULL,
  c_password VARCHAR(128),
  c_name VARCHAR(64),
  n_status INT,
  n_type INT,
  n_create_time BIGINT,
  UNIQUE KEY uk_user_name (c_user_name)
);

CREATE TABLE IF NOT EXISTS t_role (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_name VARCHAR(64),
  c_note VARCHAR(255),
  n_type INT,
  n_create_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_user_role (
  n_user_id BIGINT,
  n_role_id BIGINT
);

CREATE TABLE IF NOT EXISTS t_user_cert (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  n_user_id BIGINT,
  c_card_id VARCHAR(128),
  c_note VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_function (
  n_id BIGINT PRIMARY KEY,
  n_parent_id BIGINT,
  c_name VARCHAR(64),
  c_link VARCHAR(255),
  n_sort INT
);

CREATE TABLE IF NOT EXISTS t_role_func (
  n_role_id BIGINT,
  n_func_id BIGINT
);

CREATE TABLE IF NOT EXISTS t_dic (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_code VARCHAR(64),
  c_name VARCHAR(128),
  c_parent_code VARCHAR(64),
  c_note VARCHAR(255),
  UNIQUE KEY uk_dic_code (c_parent_code, c_code)
);

CREATE TABLE IF NOT EXISTS t_system_log (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_class_name VARCHAR(255),
  c_method_info VARCHAR(255),
  c_log_content TEXT,
  n_log_time BIGINT,
  n_log_type INT,
  n_log_level INT,
  n_model_type INT,
  n_user_id BIGINT,
  c_user_name VARCHAR(64),
  c_user_ip VARCHAR(64)
);

-- rows the jobs need: dictionary (asset types, services, order origins, order types, U8 order states),
-- the first administrator (password 111111, card card001), its role and the console menu
INSERT IGNORE INTO t_dic(c_code, c_name, c_parent_code, c_note) VALUES
 ('assetType', '资产类型', '0', NULL),
 ('1', '手机', 'assetType', NULL), ('2', '平板', 'assetType', NULL), ('3', '路由', 'assetType', NULL),
 ('4', 'USBKey', 'assetType', NULL), ('5', 'TF卡', 'assetType', NULL), ('6', '芯片', 'assetType', NULL),
 ('7', '备份卡', 'assetType', NULL), ('8', '贴膜卡', 'assetType', NULL),
 ('service', '客户服务', '0', NULL),
 ('1', '基础服务', 'service', NULL), ('2', '芯片激活', 'service', NULL),
 ('orderOrigin', '订单来源', '0', NULL),
 ('1', '战略市场部', 'orderOrigin', NULL), ('2', '行业市场部', 'orderOrigin', NULL),
 ('orderType', '订单类型前缀(名称为订单号长度)', '0', NULL),
 ('XS', '8', 'orderType', NULL), ('SO', '10', 'orderType', NULL),
 ('u8OrderActiveType', 'U8订单状态对应激活类型', '0', NULL),
 ('无需激活', '1', 'u8OrderActiveType', NULL), ('非管控激活', '2', 'u8OrderActiveType', NULL),
 ('管控激活', '3', 'u8OrderActiveType', NULL),
 ('importAssetType', '导入资产类型', '0', NULL),
 ('1', '手机', 'importAssetType', NULL), ('2', '平板', 'importAssetType', NULL), ('4', 'USBKey', 'importAssetType', NULL),
 ('5', 'TF卡', 'importAssetType', NULL), ('6', '芯片', 'importAssetType', NULL), ('7', '证书', 'importAssetType', NULL),
 ('8', '解锁码', 'importAssetType', NULL), ('9', '备份卡', 'importAssetType', NULL),
 ('revokeStatus', '撤销状态', '0', NULL), ('1', '未撤销', 'revokeStatus', NULL), ('2', '已撤销', 'revokeStatus', NULL),
 ('nativateStatus', '导入状态', '0', NULL), ('1', '成功', 'nativateStatus', NULL), ('2', '失败', 'nativateStatus', NULL),
 ('activateType', '激活方式', '0', NULL), ('1', '系统自动激活', 'activateType', NULL), ('2', '客户端激活', 'activateType', NULL),
 ('role', '客户角色', '0', NULL), ('1', '配发', 'role', NULL), ('2', '业务', 'role', NULL),
 ('model', '客户模式', '0', NULL), ('1', '加密', 'model', NULL), ('2', '签名', 'model', NULL),
 ('activeType', '订单激活类型', '0', NULL), ('1', '无需激活', 'activeType', NULL), ('2', '非管控激活', 'activeType', NULL),
 ('3', '管控激活', 'activeType', NULL),
 ('assetActive', '资产激活状态', '0', NULL), ('1', '已激活', 'assetActive', NULL), ('2', '未激活', 'assetActive', NULL);

INSERT IGNORE INTO t_user(n_id, c_user_name, c_password, c_name, n_status, n_type, n_create_time)
 VALUES (1, 'admin', '3d4f2bf07dc1be38b20cd6e46949a1071f9d0e3d', '管理员', 1, 1, 0);
INSERT IGNORE INTO t_user_cert(n_id, n_user_id, c_card_id, c_note) VALUES (1, 1, 'card001', 'test admin card');
INSERT IGNORE INTO t_role(n_id, c_name, c_note, n_type, n_create_time) VALUES (1, '系统管理员', '全部功能', 1, 0);
INSERT INTO t_user_role(n_user_id, n_role_id) SELECT 1, 1 FROM DUAL
 WHERE NOT EXISTS (SELECT 1 FROM t_user_role WHERE n_user_id = 1 AND n_role_id = 1);
INSERT IGNORE INTO t_function(n_id, n_parent_id, c_name, c_link, n_sort) VALUES
 (1, 0, '客户管理', NULL, 1),
 (11, 1, '客户信息', '/customer/message/index.do', 1), (12, 1, '客户账号', '/customer/account/index.do', 2),
 (13, 1, '项目管理', '/customer/project/index.do', 3), (14, 1, '订单管理', '/customer/order/index.do', 4),
 (2, 0, '资产管理', NULL, 2),
 (21, 2, '资产导入', '/asset/import/index.do', 1), (22, 2, '资产信息', '/asset/info/index.do', 2),
 (23, 2, '入库资产', '/asset/data/index.do', 3), (24, 2, '导入记录', '/asset/load/index.do', 4),
 (3, 0, '卡激活监控', NULL, 3),
 (31, 3, '激活日志', '/card/log/index.do', 1), (32, 3, '激活统计', '/card/collect/index.do', 2),
 (4, 0, '系统管理', NULL, 4),
 (41, 4, '用户管理', '/system/user/index.do', 1), (42, 4, '数据字典', '/system/dic/index.do', 2),
 (43, 4, '系统日志', '/log/syslog/index.do', 3);
INSERT INTO t_role_func(n_role_id, n_func_id) SELECT 1, f.n_id FROM t_function f
 WHERE NOT EXISTS (SELECT 1 FROM t_role_func rf WHERE rf.n_role_id = 1 AND rf.n_func_id = f.n_id);
