-- "open" RPC service (open platform: developer portal + admin console)
CREATE DATABASE IF NOT EXISTS open_platform DEFAULT CHARACTER SET utf8mb4;
USE open_platform;

CREATE TABLE IF NOT EXISTS t_dev_account_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_user_name VARCHAR(64), c_password VARCHAR(64), c_email VARCHAR(128),
  n_delete_flag INT NOT NULL DEFAULT 1, n_using_status INT NOT NULL DEFAULT 1, n_status INT NOT NULL DEFAULT 1,
  n_time BIGINT, n_activate_time BIGINT, n_audit_time BIGINT, n_audit_id BIGINT, c_audit_remark VARCHAR(512),
  c_active_code VARCHAR(64), c_token_exptime BIGINT, c_reset_code VARCHAR(64), c_reset_time BIGINT,
  n_headimg VARCHAR(256), n_headimg_time BIGINT, n_updatenic_times INT NOT NULL DEFAULT 0,
  KEY idx_dev_account_email (c_email)
);

CREATE TABLE IF NOT EXISTS t_dev_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, n_dev_acc_id BIGINT, n_dev_type INT, n_acc_type INT,
  c_mobile VARCHAR(32), c_company_name VARCHAR(128), c_licence_no VARCHAR(64), n_trade VARCHAR(32),
  n_country VARCHAR(32), n_city VARCHAR(32), c_org_name VARCHAR(128), n_grade VARCHAR(32), c_surname VARCHAR(64),
  c_name VARCHAR(64), n_profession VARCHAR(32), c_identity_card VARCHAR(32), n_time BIGINT,
  KEY idx_dev_info_acc (n_dev_acc_id)
);

CREATE TABLE IF NOT EXISTS t_dev_extend_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, n_dev_acc_id BIGINT,
  c_cardf_path VARCHAR(256), c_cardf_thumb_path VARCHAR(256), c_cardb_path VARCHAR(256), c_cardb_thumb_path VARCHAR(256),
  c_cardp_path VARCHAR(256), c_cardp_thumb_path VARCHAR(256), c_licensef_path VARCHAR(256), c_licensef_thumb_path VARCHAR(256),
  c_licenseb_path VARCHAR(256), c_licenseb_thumb_path VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS t_sys_user (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_user_name VARCHAR(64) NOT NULL, c_password VARCHAR(64), c_name VARCHAR(64),
  c_mobile VARCHAR(32), c_email VARCHAR(128), n_status INT NOT NULL DEFAULT 1, n_type INT NOT NULL DEFAULT 2, n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_sys_user_cert (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, n_user_id BIGINT, c_sn VARCHAR(128), c_card_id VARCHAR(64), n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_sys_role (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_name VARCHAR(64), c_description VARCHAR(256), n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_sys_user_role (n_user_id BIGINT NOT NULL, n_role_id BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS t_sys_function (
  n_id BIGINT PRIMARY KEY, c_name VARCHAR(64), c_link VARCHAR(256), n_parent_id BIGINT, n_order INT
);
CREATE TABLE IF NOT EXISTS t_sys_role_function (n_role_id BIGINT NOT NULL, n_function_id BIGINT NOT NULL);
CREATE TABLE IF NOT EXISTS t_sys_log (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, n_user_id BIGINT, c_user_name VARCHAR(128), c_user_ip VARCHAR(64), n_model_type INT,
  c_log_content VARCHAR(1024), n_log_level INT, n_log_type INT, c_class_name VARCHAR(256), c_method_info VARCHAR(128), n_log_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_app_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_app_id VARCHAR(64), c_name VARCHAR(128), c_package_name VARCHAR(256),
  c_package_size VARCHAR(32), c_package_hashval VARCHAR(128), c_cert_hashval VARCHAR(128), c_auth_path VARCHAR(256),
  c_auth_hashval VARCHAR(128), c_auth_name VARCHAR(128), c_secretkey VARCHAR(256), c_token TEXT, n_time BIGINT, n_type INT,
  n_dev_id BIGINT, n_suit_style VARCHAR(32), n_status INT NOT NULL DEFAULT 1, n_audit_id BIGINT, c_copyright VARCHAR(128),
  c_app_note VARCHAR(512), c_internal_version VARCHAR(32), c_version VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS t_app_sdk (
  c_sdk_id VARCHAR(64), c_app_id VARCHAR(64), n_sdk_update INT NOT NULL DEFAULT 1, n_app_flag INT NOT NULL DEFAULT 1
);
CREATE TABLE IF NOT EXISTS t_app_sdk_auth_info (
  c_sdk_id VARCHAR(64), c_app_id VARCHAR(64), c_auth_server VARCHAR(32), c_token TEXT, n_suit_style VARCHAR(32), n_time BIGINT
);

CREATE TABLE IF NOT EXISTS t_sdk_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_sdk_id VARCHAR(64), c_name VARCHAR(64), n_platform INT, n_sdk_authority INT,
  c_platform_version VARCHAR(64), n_status INT, c_copyright VARCHAR(128), c_internal_version VARCHAR(32), c_version VARCHAR(32),
  c_prepose_version VARCHAR(32), c_zip_hashval VARCHAR(128), c_exp_hashval1 VARCHAR(128), c_exp_hashval2 VARCHAR(128),
  c_introduction TEXT, c_content TEXT, n_time BIGINT, n_operate_id BIGINT, n_download_count BIGINT NOT NULL DEFAULT 0, n_update_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_sdk_extend_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_sdk_id VARCHAR(64), c_zip_path VARCHAR(256), c_exp_path1 VARCHAR(256),
  c_exp_path2 VARCHAR(256), c_api_path VARCHAR(256), c_api_md TEXT, c_logo_path VARCHAR(256), c_zip_introduction TEXT,
  c_exp1_introduction TEXT, c_exp2_introduction TEXT, c_summary_path VARCHAR(256), c_new_guide VARCHAR(256),
  c_dev_guide VARCHAR(256), c_summary_path_html TEXT, c_new_guide_md TEXT, c_dev_guide_md TEXT,
  n_summary_update_time BIGINT, n_new_guide_update_time BIGINT, n_dev_guide_update_time BIGINT, n_api_update_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_sdk_history_info (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_sdk_id VARCHAR(64), n_sdk_authority INT, n_status INT, c_internal_version VARCHAR(32),
  c_version VARCHAR(32), c_prepose_version VARCHAR(32), c_zip_hashval VARCHAR(128), c_exp_hashval1 VARCHAR(128),
  c_exp_hashval2 VARCHAR(128), c_platform_version VARCHAR(64), c_content TEXT, n_operate_id BIGINT, n_time BIGINT,
  n_update_time BIGINT, n_download_count BIGINT NOT NULL DEFAULT 0, c_zip_path VARCHAR(256), c_exp_path1 VARCHAR(256),
  c_exp_path2 VARCHAR(256), c_api_path VARCHAR(256), c_api_md TEXT, c_logo_path VARCHAR(256), c_zip_introduction TEXT,
  c_exp1_introduction TEXT, c_exp2_introduction TEXT, c_summary_path VARCHAR(256), c_new_guide VARCHAR(256),
  c_dev_guide VARCHAR(256), c_summary_path_html TEXT, c_new_guide_md TEXT, c_dev_guide_md TEXT,
  n_summary_update_time BIGINT, n_new_guide_update_time BIGINT, n_dev_guide_update_time BIGINT, n_api_update_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_sdk_unshelve_info LIKE t_sdk_history_info;

CREATE TABLE IF NOT EXISTS t_dic (
  c_code VARCHAR(64) NOT NULL, c_name VARCHAR(128), c_parent_code VARCHAR(64) NOT NULL, PRIMARY KEY (c_parent_code, c_code)
);

-- dictionary: SDK names, platforms and their versions, auth servers per SDK, app types per auth server
INSERT IGNORE INTO t_dic(c_code, c_name, c_parent_code) VALUES
 ('sdk_push', '推送SDK', 'sdkName'), ('sdk_auth', '认证SDK', 'sdkName'),
 ('1', 'Android', 'platform'), ('2', 'Windows', 'platform'), ('3', 'Linux', 'platform'),
 ('Android 4.4', 'Android 4.4', 'Android'), ('Android 8.0', 'Android 8.0', 'Android'),
 ('Windows 10', 'Windows 10', 'Windows'), ('Linux x86_64', 'Linux x86_64', 'Linux'),
 ('CKMS', 'CKMS', 'sdk_push'), ('KDC', 'KDC', 'sdk_auth'),
 ('1', '移动应用', 'CKMS'), ('2', '服务端应用', 'KDC');

-- admin console menus (all of them for the system user)
INSERT IGNORE INTO t_sys_function(n_id, c_name, c_link, n_parent_id, n_order) VALUES
 (1, '系统管理', NULL, NULL, 1), (2, '用户管理', '/system/user/ajaxList.do', 1, 1), (3, '角色管理', '/system/role/ajaxList.do', 1, 2),
 (4, '开发者管理', NULL, NULL, 2), (5, '开发者审核', '/developer/list.do', 4, 1), (6, '普通用户', '/user/common/ajaxList.do', 4, 2),
 (7, '应用管理', '/app/appCenter/ajaxList.do', NULL, 3), (8, 'SDK管理', '/sdk/info/queryPublishedSdkList.do', NULL, 4);
