CREATE DATABASE IF NOT EXISTS pmc DEFAULT CHARACTER SET utf8mb4;
USE pmc;
CREATE TABLE IF NOT EXISTS t_pmc_terminal_instruction (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_instruction_seq VARCHAR(64) NOT NULL, c_instruction_id VARCHAR(64), c_imei VARCHAR(64),
  c_instruction_content TEXT, n_create_time BIGINT, n_result_status INT, n_result_time BIGINT, c_group_id VARCHAR(64),
  c_original_result TEXT, KEY k_seq (c_instruction_seq));
CREATE TABLE IF NOT EXISTS t_pmc_terminal_instruction_handling (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_instruction_seq VARCHAR(64) NOT NULL, c_instruction_id VARCHAR(64),
  c_instruction_content TEXT, c_imei VARCHAR(64), n_create_time BIGINT, KEY k_imei (c_imei));
CREATE TABLE IF NOT EXISTS t_pmc_terminal_online (
  n_id INT AUTO_INCREMENT PRIMARY KEY, c_imei VARCHAR(64), c_card_id VARCHAR(64), n_online INT, n_loginLogout_time BIGINT, n_status INT, c_ip VARCHAR(64));
CREATE TABLE IF NOT EXISTS t_pmc_terminal_key (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_account VARCHAR(64), c_cardno VARCHAR(64), c_kuepri_enc TEXT, n_alg INT,
  c_kdep_cert_sn VARCHAR(128), n_kuep_id BIGINT, c_cert TEXT, n_opt INT, n_status INT);
CREATE TABLE IF NOT EXISTS t_pmc_terminal_manager_log (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_account VARCHAR(64), c_instruction_seq VARCHAR(64), n_create_time BIGINT,
  c_asset_identify VARCHAR(64), c_instruction_id VARCHAR(64), n_instruction_time BIGINT, c_log_content VARCHAR(512), n_result_status INT);
CREATE TABLE IF NOT EXISTS t_pmc_system_log (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, n_log_type INT, n_log_level INT, c_account VARCHAR(64), c_ip VARCHAR(64),
  c_card_id VARCHAR(64), c_content VARCHAR(1024), n_time BIGINT);
CREATE TABLE IF NOT EXISTS t_pmc_uk_authcode (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_code VARCHAR(64), c_card_no VARCHAR(64), c_cert_sn VARCHAR(128), n_create_time BIGINT);
CREATE TABLE IF NOT EXISTS t_pmc_mobile_authcode (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_mobile VARCHAR(32), c_card_no VARCHAR(64), c_message VARCHAR(32), n_create_time BIGINT);
CREATE TABLE IF NOT EXISTS t_pmc_sms (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_mobile VARCHAR(32), c_temp_id VARCHAR(64), c_params VARCHAR(255), n_time BIGINT);
