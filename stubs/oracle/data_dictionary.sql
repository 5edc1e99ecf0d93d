-- Stand-in for Oracle's data dictionary: no Oracle server can be had here, so the Oracle dialect
-- runs on H2 in MODE=Oracle, and this script gives H2 the two dictionary views that the dialect's
-- database_schema_query.xml reads, with H2's type names mapped to Oracle's.
CREATE VIEW IF NOT EXISTS USER_TABLES AS
    SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES
    WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_TYPE = 'BASE TABLE';

CREATE VIEW IF NOT EXISTS USER_TAB_COLUMNS AS
    SELECT TABLE_NAME, COLUMN_NAME,
        CASE DATA_TYPE
            WHEN 'CHARACTER VARYING' THEN 'VARCHAR2'
            WHEN 'NUMERIC' THEN 'NUMBER'
            WHEN 'BINARY LARGE OBJECT' THEN 'BLOB'
            WHEN 'CHARACTER LARGE OBJECT' THEN 'CLOB'
            ELSE DATA_TYPE
        END AS DATA_TYPE
    FROM INFORMATION_SCHEMA.COLUMNS
    WHERE TABLE_SCHEMA = SCHEMA();
