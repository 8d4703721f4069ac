-- The data layer's record of the keys (the maker's meta tables, beside TableDetails and ColumnDetails
-- of 260): each foreign key of the database (FKDefinition, FK_CONSTRAINT: ON-DELETE-CASCADE,
-- ON-DELETE-RESTRICT, ON-DELETE-SET-NULL, ON-DELETE-SET-DEFAULT) with its local and referenced
-- columns (FKColumnDefinition), each table's primary key (PKDefinition, PK_ID the table's TABLE_ID)
-- and each unique key (UniqueKeyDefinition) with its columns. The start records them from the
-- database as it records the tables (MetaDataUtil.registerTables). The user merge follows the foreign
-- keys to the columns that refer to a user (AaaUser.USER_ID) or a user's configuration item
-- (CI.CIID); AccountDeletionTable reads them too.
CREATE TABLE IF NOT EXISTS FKDefinition (
  FK_CONSTRAINT_ID BIGSERIAL PRIMARY KEY,
  CONSTRAINT_NAME VARCHAR(250) NOT NULL UNIQUE,
  FK_CONSTRAINT VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS FKColumnDefinition (
  FK_CONSTRAINT_ID BIGINT NOT NULL REFERENCES FKDefinition (FK_CONSTRAINT_ID) ON DELETE CASCADE,
  FK_LOCAL_COL_ID BIGINT NOT NULL REFERENCES ColumnDetails (COLUMN_ID) ON DELETE CASCADE,
  FK_REF_COL_ID BIGINT NOT NULL REFERENCES ColumnDetails (COLUMN_ID) ON DELETE CASCADE,
  PRIMARY KEY (FK_CONSTRAINT_ID, FK_LOCAL_COL_ID)
);
CREATE TABLE IF NOT EXISTS PKDefinition (
  PK_ID BIGINT NOT NULL,
  PK_COLUMN_ID BIGINT NOT NULL REFERENCES ColumnDetails (COLUMN_ID) ON DELETE CASCADE,
  PRIMARY KEY (PK_ID, PK_COLUMN_ID)
);
CREATE TABLE IF NOT EXISTS UniqueKeyDefinition (
  UNIQUE_CONS_ID BIGINT NOT NULL,
  COLUMN_ID BIGINT NOT NULL REFERENCES ColumnDetails (COLUMN_ID) ON DELETE CASCADE,
  PRIMARY KEY (UNIQUE_CONS_ID, COLUMN_ID)
);
-- A request's requester is a user: merging two users moves the requests of the one merged away to
-- the one kept; a user deleted leaves the requests without requester.
DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_constraint WHERE conname = 'workorder_requesterid_fkey') THEN ALTER TABLE WorkOrder ADD CONSTRAINT workorder_requesterid_fkey FOREIGN KEY (REQUESTERID) REFERENCES AaaUser (USER_ID) ON DELETE SET NULL NOT VALID; END IF; END $$;
-- A requester's configuration item (CI type Requester, under User and People): the user's CI
-- (SDUser.CIID) has its row here and in CI_User. The user merge lists and merges the requesters
-- that have one.
CREATE TABLE IF NOT EXISTS Requester (CIID BIGINT PRIMARY KEY REFERENCES CI (CIID) ON DELETE CASCADE);
UPDATE CIType SET TABLENAME = 'Requester' WHERE TYPEID = 20 AND TABLENAME IS NULL;
