-- The rate types of a department (ServiceDeskUtil.setCopyConfigRateType copies the configuration
-- department's rate types to a department saved on the administration's home, AdminHome.do;
-- getRateTypeVectorForDept and the admin list's getRateTypeQuery read them by DEPARTMENTID; the
-- default support plan's cost looks up the department's "sdp.ratetype.normalrate.name").
-- Run by the start.
CREATE TABLE IF NOT EXISTS RateTypeDefinition (
  RATETYPEID BIGSERIAL PRIMARY KEY,
  RATETYPENAME VARCHAR(250),
  RATETYPEDESCRIPTION VARCHAR(4000),
  DEPARTMENTID BIGINT
);
