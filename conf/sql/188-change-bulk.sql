-- Changes, the change list's operations on the checked changes (/change/ChangeListBulkOperations.jsp:
-- TYPE CLOSE, DELETE, ASSIGN): FDChangeManagementUtil reads a change with the tables joined to it
-- (getChangeDO) and, on closing, the moves the change carries out (getCompleteDetails). Written
-- from those reads. Run by the start at every start.

-- the change's additional fields (one row a change, its columns named in ColumnAliases)
CREATE TABLE IF NOT EXISTS Change_Fields (
  CHANGEID BIGINT PRIMARY KEY REFERENCES ChangeDetails (CHANGEID) ON DELETE CASCADE
);
-- the services the change affects
CREATE TABLE IF NOT EXISTS ChangeToService (
  CHANGEID BIGINT REFERENCES ChangeDetails (CHANGEID) ON DELETE CASCADE,
  SERVICEID BIGINT,
  PRIMARY KEY (CHANGEID, SERVICEID)
);
-- the change's full description
CREATE TABLE IF NOT EXISTS ChangeToDescription (
  CHANGEID BIGINT PRIMARY KEY REFERENCES ChangeDetails (CHANGEID) ON DELETE CASCADE,
  FULL_DESCRIPTION TEXT
);
-- the craft persons the change is assigned to
CREATE TABLE IF NOT EXISTS CP_ChangeDetails (
  CHANGEID BIGINT REFERENCES ChangeDetails (CHANGEID) ON DELETE CASCADE,
  CRAFTPERSONID BIGINT,
  CPASSIGNEDTIME BIGINT,
  PRIMARY KEY (CHANGEID, CRAFTPERSONID)
);
-- the moves of a change: from one room (MOVEFROMID) to another (MOVETOID)
CREATE TABLE IF NOT EXISTS MoveDetails (
  MOVEID BIGSERIAL PRIMARY KEY,
  CHANGEID BIGINT REFERENCES ChangeDetails (CHANGEID) ON DELETE CASCADE,
  MOVEFROMID BIGINT,
  MOVETOID BIGINT
);
