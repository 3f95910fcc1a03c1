CREATE DATABASE IF NOT EXISTS cssp_generated DEFAULT CHARACTER SET utf8mb4;
USE cssp_generated;
CREATE TABLE IF NOT EXISTS t_generated_id (
  n_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  c_serial_type VARCHAR(64) NOT NULL UNIQUE,
  n_update_serial BIGINT NOT NULL,
  n_block_size INT
);
