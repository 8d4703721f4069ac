-- Time entry types of a department (RequestChargeType), as the resolution form's time entry
-- (AddResolution.do, editResolution) lists them and the AJAX handler adds them.
-- Run by the start at every start.

CREATE TABLE IF NOT EXISTS RequestChargeType (
  REQUESTCHARGETYPEID BIGSERIAL PRIMARY KEY,
  REQUESTCHARGETYPENAME VARCHAR(250),
  DESCRIPTION VARCHAR(4000),
  DEPARTMENTID BIGINT
);
