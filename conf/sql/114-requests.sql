-- Technicians' leaves (com.adventnet.helpdesk.TECHLEAVEINFO): a request added through the
-- servlet API warns when its technician is on leave at its due time.
CREATE TABLE IF NOT EXISTS TechLeaveInfo (
  LEAVE_ID BIGSERIAL PRIMARY KEY,
  TECHNICIAN_ID BIGINT NOT NULL,
  CREATED_BY BIGINT,
  CREATED_DATE BIGINT,
  START_DATE BIGINT NOT NULL,
  END_DATE BIGINT NOT NULL,
  LEAVETYPEID BIGINT,
  ESCALATETOID BIGINT,
  COMMENTS VARCHAR(1000)
);
