CREATE DATABASE IF NOT EXISTS cssp_friend DEFAULT CHARACTER SET utf8mb4;
USE cssp_friend;
CREATE TABLE IF NOT EXISTS t_friend (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_account VARCHAR(64) NOT NULL, c_friend_account VARCHAR(64) NOT NULL,
  c_remark VARCHAR(64), c_remark_py VARCHAR(64), c_remark_pinyin VARCHAR(255), n_create_time BIGINT,
  n_update_serial BIGINT, n_state INT NOT NULL DEFAULT 0, n_initiative INT,
  UNIQUE KEY uk_friend (c_account, c_friend_account));
CREATE TABLE IF NOT EXISTS t_friend_req (
  n_id BIGINT AUTO_INCREMENT PRIMARY KEY, c_req_account VARCHAR(64) NOT NULL, c_rec_account VARCHAR(64) NOT NULL,
  c_verification VARCHAR(255), n_time BIGINT, n_update_serial BIGINT);
