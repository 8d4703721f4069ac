-- The technicians' leave types (com.adventnet.servicedeskplus.LEAVETYPEDEFINITION), which the
-- calendar's leave dialog (calendar/MarkUnavailability.jsp, LeaveUtil) offers for a leave
-- (TechLeaveInfo.LEAVETYPEID); a deleted type is kept for the leaves of that type but no longer
-- offered. A fresh installation has two. Run by the start at every start.
CREATE TABLE IF NOT EXISTS LeaveTypeDefinition (
  LEAVETYPEID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(100) NOT NULL UNIQUE,
  COLORCODE VARCHAR(20),
  ISDELETED BOOLEAN DEFAULT FALSE
);
INSERT INTO LeaveTypeDefinition (NAME, COLORCODE)
  SELECT v.NAME, v.COLORCODE FROM (VALUES ('Vacation', '#99CCFF'), ('Sick leave', '#FFCC99')) v (NAME, COLORCODE)
  WHERE NOT EXISTS (SELECT 1 FROM LeaveTypeDefinition l WHERE l.NAME = v.NAME);
