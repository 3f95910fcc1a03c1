-- TPOMS web app database (tpoms services: users, roles, functions, certificates, system logs)
CREATE DATABASE IF NOT EXISTS tpoms DEFAULT CHARACTER SET utf8mb4;
USE tpoms;

CREATE TABLE IF NOT EXISTS t_user (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_name VARCHAR(64),
  c_user_name VARCHAR(64) NOT NULL,
  c_mobile VARCHAR(32),
  c_email VARCHAR(128),
  n_create_time BIGINT,
  n_type INT,
  n_status INT DEFAULT 1,
  n_custom_id BIGINT
);

CREATE TABLE IF NOT EXISTS t_user_cert (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_user_id BIGINT NOT NULL,
  c_sn VARCHAR(128),
  c_card_id VARCHAR(128) NOT NULL,
  c_note VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_role (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_name VARCHAR(64),
  c_note VARCHAR(255),
  c_create_user VARCHAR(64),
  n_create_time BIGINT,
  n_type INT,
  n_custom_id BIGINT
);

CREATE TABLE IF NOT EXISTS t_user_role (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_user_id BIGINT NOT NULL,
  n_role_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS t_function (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_parent_id BIGINT,
  c_name VARCHAR(64),
  c_link VARCHAR(255),
  n_sort INT
);

CREATE TABLE IF NOT EXISTS t_role_func (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_func_id BIGINT NOT NULL,
  n_role_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS t_system_log (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  n_user_id BIGINT,
  c_user_name VARCHAR(64),
  c_user_ip VARCHAR(64),
  n_custom_id BIGINT,
  n_model_type INT,
  c_log_content VARCHAR(1024),
  n_log_level INT,
  n_log_type INT,
  c_class_name VARCHAR(255),
  c_method_info VARCHAR(255),
  n_log_time BIGINT
);

-- menus (top menus have no parent; IndexAction.checkMenu matches their link)
INSERT IGNORE INTO t_function (n_id, n_parent_id, c_name, c_link, n_sort) VALUES
  (1, NULL, '系统管理', '/system/', 1),
  (2, 1, '用户管理', '/system/user/index.do', 1),
  (3, 1, '系统日志', '/system/log/index.do', 2),
  (4, NULL, '订单管理', '/order/', 2),
  (5, 4, '订单列表', '/order/index.do', 1),
  (6, NULL, '芯片管理', '/card/', 3),
  (7, 6, '芯片列表', '/card/index.do', 1),
  (8, NULL, '激活统计', '/report/', 4),
  (9, 8, '激活报表', '/report/index.do', 1),
  (10, NULL, '手机解锁', '/unlock/', 5),
  (11, 10, '解锁码', '/unlock/index.do', 1);

-- customer 1001 (amscore.t_customer / oms.t_tpoms_user 'tp_alpha' of the OMS sample data): its super administrator
-- (security card card001, see 139_web/make-test-certs.sh) and a role for the users it adds
INSERT IGNORE INTO t_user (n_id, c_name, c_user_name, n_create_time, n_type, n_status, n_custom_id) VALUES
  (1, '超级管理员', 'tp_alpha', 1500000000000, 1, 1, 1001);
INSERT IGNORE INTO t_user_cert (n_id, n_user_id, c_sn, c_card_id, c_note) VALUES (1, 1, '', 'card001', 'demo');
INSERT IGNORE INTO t_role (n_id, c_name, c_note, c_create_user, n_create_time, n_type, n_custom_id) VALUES
  (1, '芯片查询', 'cards and reports', 'tp_alpha', 1500000000000, 2, 1001);
INSERT IGNORE INTO t_role_func (n_id, n_func_id, n_role_id) VALUES (1, 6, 1), (2, 7, 1), (3, 8, 1), (4, 9, 1);
