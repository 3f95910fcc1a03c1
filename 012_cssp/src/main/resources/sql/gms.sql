-- GMS (gateway management) service: gateways, their EC links, protected subnets, online/monitor/log
-- data that SAS writes, and the EC / person tables the GMS reports join.
CREATE DATABASE IF NOT EXISTS gms DEFAULT CHARACTER SET utf8mb4;
USE gms;

CREATE TABLE IF NOT EXISTS t_sas_gw (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  c_name VARCHAR(128),
  c_virtual_ip VARCHAR(64),
  c_sn VARCHAR(128),
  c_service_port_tcp VARCHAR(16),
  c_service_port_udp VARCHAR(16),
  c_service_address VARCHAR(128),
  n_register_status INT,
  n_time BIGINT,
  n_last_update_time BIGINT,
  n_delete_flag INT DEFAULT 0,
  n_auth_status INT,
  n_deploy_type INT,
  n_cluster_type INT,
  c_cluster_code VARCHAR(64),
  KEY idx_gw_code (c_gw_code)
);

CREATE TABLE IF NOT EXISTS t_sas_ec_gw (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_ec_code VARCHAR(64) NOT NULL,
  c_gw_code VARCHAR(64) NOT NULL,
  KEY idx_ec_gw (c_gw_code)
);

CREATE TABLE IF NOT EXISTS t_sas_gw_subnet (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  c_subnet_ip_start VARCHAR(64) NOT NULL,
  c_subnet_ip_end VARCHAR(64) NOT NULL,
  c_subnet_mask VARCHAR(64) NOT NULL,
  c_uuid VARCHAR(64) NOT NULL,
  c_network_ip VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS t_sas_gw_online (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  n_time BIGINT NOT NULL,
  n_count INT NOT NULL,
  c_uuid VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS t_sas_gw_onlineuser (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_uuid VARCHAR(64) NOT NULL,
  c_sn VARCHAR(128),
  c_ip VARCHAR(64),
  n_online_time BIGINT,
  n_uploaded BIGINT,
  n_downloaded BIGINT
);

CREATE TABLE IF NOT EXISTS t_sas_gw_monitor (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  n_time BIGINT NOT NULL,
  c_cpu VARCHAR(1024),
  c_mem VARCHAR(256),
  c_disk VARCHAR(256),
  c_network VARCHAR(2048),
  c_loadaverage VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS t_sas_gw_alarm (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  n_level INT,
  n_alarm_time BIGINT,
  c_content VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS t_sas_gw_syslog (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  n_type INT,
  n_time BIGINT,
  c_content VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS t_sas_gw_userlog (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  c_sn VARCHAR(128),
  n_type INT,
  n_time BIGINT,
  c_content VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS t_sas_gw_user_logoutlog (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  c_sn VARCHAR(128),
  n_type INT,
  n_time BIGINT,
  c_content VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS t_sas_gw_authlog (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  c_gw_code VARCHAR(64) NOT NULL,
  c_sn VARCHAR(128),
  n_type INT,
  n_time BIGINT,
  c_content VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS t_ec_info (
  c_code VARCHAR(64) NOT NULL PRIMARY KEY,
  c_name VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS t_ecss_person (
  n_id BIGINT NOT NULL PRIMARY KEY,
  c_name VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS t_ecss_person_cert (
  n_person_id BIGINT NOT NULL,
  c_cert_sn VARCHAR(128) NOT NULL,
  PRIMARY KEY (n_person_id, c_cert_sn)
);

-- ECs (numeric codes: the monitor and list queries read them as numbers) and their users' certificates
INSERT IGNORE INTO t_ec_info VALUES ('1001', 'EC One'), ('1002', 'EC Two');
INSERT IGNORE INTO t_ecss_person VALUES (1, 'Zhang San'), (2, 'Li Si');
INSERT IGNORE INTO t_ecss_person_cert VALUES (1, 'SN-USER-1'), (2, 'SN-USER-2');
