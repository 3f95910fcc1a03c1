-- EC contact book (read by the EC contact cache loaders of 055/056: contact-server "contact_ext_db", ec service "ecss")
CREATE DATABASE IF NOT EXISTS ecss DEFAULT CHARACTER SET utf8mb4;
USE ecss;

CREATE TABLE IF NOT EXISTS t_ecss_department (
  n_id BIGINT NOT NULL PRIMARY KEY,
  c_name VARCHAR(128),
  c_code VARCHAR(64),
  n_sort INT,
  n_parent_id BIGINT,
  n_last_update_status BIGINT NOT NULL,
  n_last_update_type INT,
  c_ec_code VARCHAR(64) NOT NULL,
  KEY idx_dept_lus (n_last_update_status)
);

-- n_last_update_type: 1 add, 2 update, 3 deleted
CREATE TABLE IF NOT EXISTS t_ecss_person (
  n_id BIGINT NOT NULL PRIMARY KEY,
  c_name VARCHAR(128),
  c_account VARCHAR(64),
  n_dept_id BIGINT,
  n_sort INT,
  n_last_update_status BIGINT NOT NULL,
  n_last_update_type INT,
  c_ec_code VARCHAR(64) NOT NULL,
  KEY idx_person_lus (n_last_update_status)
);

CREATE TABLE IF NOT EXISTS t_ecss_person_mobile (
  n_person_id BIGINT NOT NULL,
  c_mobile VARCHAR(32) NOT NULL,
  PRIMARY KEY (n_person_id, c_mobile)
);

-- sample EC "EC9001": two departments, three persons (one with two mobiles), one person without account
INSERT IGNORE INTO t_ecss_department VALUES
  (9001, 'Head office', 'D01', 1, 0, 100, 1, 'EC9001'),
  (9002, 'Sales', 'D02', 2, 9001, 101, 1, 'EC9001');
INSERT IGNORE INTO t_ecss_person VALUES
  (9101, 'Zhang San', 'ecuser01', 9001, 1, 200, 1, 'EC9001'),
  (9102, 'Li Si', 'ecuser02', 9002, 2, 201, 1, 'EC9001'),
  (9103, 'Wang Wu', NULL, 9002, 3, 202, 1, 'EC9001');
INSERT IGNORE INTO t_ecss_person_mobile VALUES
  (9101, '13900000001'), (9101, '13900000002'), (9102, '13900000003');
