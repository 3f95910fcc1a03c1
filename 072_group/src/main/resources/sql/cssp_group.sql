-- groups of the contact-server (072 GroupDao, GroupMemberDao)
CREATE DATABASE IF NOT EXISTS cssp_group DEFAULT CHARACTER SET utf8mb4;
USE cssp_group;

-- n_status: 1 normal, 3 dismissed
CREATE TABLE IF NOT EXISTS t_at_group (
  n_id BIGINT NOT NULL PRIMARY KEY,
  c_name VARCHAR(64) NOT NULL,
  c_name_py VARCHAR(64),
  c_name_pinyin VARCHAR(255),
  c_avatar_id VARCHAR(128),
  c_thumbnail_id VARCHAR(128),
  c_owner VARCHAR(64) NOT NULL,
  n_status INT NOT NULL,
  n_create_time BIGINT NOT NULL,
  n_update_serial BIGINT NOT NULL
);

-- n_status: 1 added, 2 updated, 3 deleted
CREATE TABLE IF NOT EXISTS t_at_group_member (
  n_group_id BIGINT NOT NULL,
  c_account VARCHAR(64) NOT NULL,
  c_nick_name VARCHAR(64),
  c_nick_name_py VARCHAR(64),
  c_nick_name_pinyin VARCHAR(255),
  n_create_time BIGINT,
  c_invite_account VARCHAR(64),
  n_status INT NOT NULL,
  n_update_serial BIGINT NOT NULL,
  PRIMARY KEY (n_group_id, c_account),
  KEY idx_member_serial (n_update_serial),
  KEY idx_member_account (c_account)
);
