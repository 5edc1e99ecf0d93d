DROP TABLE IF EXISTS example_note;
CREATE TABLE example_note (pkid VARCHAR(64) PRIMARY KEY, title VARCHAR(64), priority INT, ts VARCHAR(32));
