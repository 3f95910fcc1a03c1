-- Feedback tables as the OMS reads them (the feedback gather app writes them); sample rows.
CREATE DATABASE IF NOT EXISTS feedback DEFAULT CHARACTER SET utf8mb4;
USE feedback;

CREATE TABLE IF NOT EXISTS t_feedback_app (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_app_id VARCHAR(64), c_app_name VARCHAR(128));
CREATE TABLE IF NOT EXISTS t_feedback_base (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_app_id VARCHAR(64), c_contact VARCHAR(128), n_time BIGINT);
CREATE TABLE IF NOT EXISTS t_feedback_for_account (c_data_id VARCHAR(64), c_account VARCHAR(64), n_type INT);
CREATE TABLE IF NOT EXISTS t_feedback_data (n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, c_data_id VARCHAR(64), c_content BLOB);

INSERT IGNORE INTO t_feedback_app (n_id, c_app_id, c_app_name) VALUES (1, 'AT+mail', '安全邮件');
INSERT IGNORE INTO t_feedback_base (n_id, c_app_id, c_contact, n_time) VALUES
 (1, 'AT+mail', '13800000001', 1489536000000), (2, 'AT+mail', 'lisi@example.com', 1500076800000);
INSERT INTO t_feedback_for_account (c_data_id, c_account, n_type)
 SELECT '1', 'zhangsan01', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM t_feedback_for_account WHERE c_data_id = '1');
INSERT INTO t_feedback_for_account (c_data_id, c_account, n_type)
 SELECT '2', 'lisi000002', 1 FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM t_feedback_for_account WHERE c_data_id = '2');
INSERT IGNORE INTO t_feedback_data (n_id, c_data_id, c_content) VALUES (1, '1', 'mail sync is slow'), (2, '2', 'cannot open attachment');
