-- public mail boxes of the OMS (089 smail): boxes, removed boxes, mail servers
CREATE DATABASE IF NOT EXISTS smail DEFAULT CHARACTER SET utf8mb4;
USE smail;

CREATE TABLE IF NOT EXISTS t_mail (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_mail VARCHAR(128), c_password VARCHAR(128), c_user_account VARCHAR(64),
  n_mail_server_id BIGINT, c_roll VARCHAR(8), n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_invalid_mail (
  c_mail VARCHAR(128), c_password VARCHAR(128), c_user_account VARCHAR(64), n_mail_server_id BIGINT, c_roll VARCHAR(8), n_time BIGINT
);
CREATE TABLE IF NOT EXISTS t_mail_server (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_name VARCHAR(128), c_short_name VARCHAR(64), n_sort INT,
  c_url VARCHAR(128), c_pop3_url VARCHAR(128), c_pop3_port VARCHAR(8), c_smtp_url VARCHAR(128), c_smtp_port VARCHAR(8),
  c_imap_url VARCHAR(128), c_imap_port VARCHAR(8), c_ssl VARCHAR(8), c_roll VARCHAR(8), c_status VARCHAR(8),
  c_note VARCHAR(256), n_time BIGINT, n_safe_mark INT
);
-- mail servers found by domain (c_name) when a box is added
INSERT IGNORE INTO t_mail_server (n_id, c_name, c_short_name, n_sort, c_url, c_pop3_url, c_pop3_port, c_smtp_url, c_smtp_port,
  c_imap_url, c_imap_port, c_ssl, c_roll, c_status, c_note, n_time, n_safe_mark) VALUES
 (1, 'example.com', 'EX', 1, 'mail.example.com', 'pop.example.com', '995', 'smtp.example.com', '465', 'imap.example.com', '993', '1', '2', '1', 'test server', 1500000000000, 1),
 (2, 'example.org', 'EO', 2, 'mail.example.org', 'pop.example.org', '110', 'smtp.example.org', '25', 'imap.example.org', '143', '2', '2', '1', NULL, 1500000000000, 2);
