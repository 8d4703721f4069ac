-- a department's incoming mail addresses (its mail settings, setup/DeptEmail.jsp: DeptEmailAction), which the
-- notifications read (NotificationFactory)
CREATE TABLE IF NOT EXISTS Department_Email (
  DEPARTMENTEMAILID BIGSERIAL PRIMARY KEY,
  DEPARTMENTID BIGINT,
  EMAIL VARCHAR(250)
);
