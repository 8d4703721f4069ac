-- Admin setup, the survey settings: the survey's exclusion rules, which the page
-- setup/SurveySettings.jsp posts with its details (DefaultConfigDef.do?action=saveSurveySettings, the items'
-- "criteria") and shows again (the page's mainJson): the survey settings they belong to, their order, the request
-- field chosen (the business rules' criteria codes of the page's list), the condition, the value and how a rule
-- joins the next one (and, or).
CREATE TABLE IF NOT EXISTS SurveyExclusionCriteria (
  CRITERIAID BIGSERIAL PRIMARY KEY,
  CONFIGID BIGINT NOT NULL REFERENCES SurveyConfigValue (CONFIGID) ON DELETE CASCADE,
  CRITERIAORDER INTEGER NOT NULL,
  CRITERIA VARCHAR(50) NOT NULL,
  CONDITION VARCHAR(50),
  CRITERIAVALUE VARCHAR(1000),
  COMPARATOR VARCHAR(10)
);
