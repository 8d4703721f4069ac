-- Surveys: the survey settings of each department (ServiceDeskUtil.setSurveySettings writes them for a
-- new department; the admin's survey configuration, DefaultConfigAction, changes them; a request's
-- closing sends the survey by them, WorkOrderUtil.sendUserSurvey). A department without settings
-- gets the defaults here. Run by the start.
CREATE TABLE IF NOT EXISTS SurveyConfigValue (
  CONFIGID BIGSERIAL PRIMARY KEY,
  ISSURVEYENABLED BOOLEAN DEFAULT false,
  SURVEYMODE VARCHAR(50),
  FREQUENCY INTEGER DEFAULT 0,
  MESSAGE VARCHAR(1000),
  SENDER VARCHAR(250),
  SUCCESSMESSAGE VARCHAR(1000),
  FAILUREMESSAGE VARCHAR(1000),
  THANKYOUMESSAGE VARCHAR(1000),
  DESCRIPTION TEXT,
  DEPARTMENTID BIGINT
);
INSERT INTO SurveyConfigValue (ISSURVEYENABLED, SURVEYMODE, FREQUENCY, MESSAGE, SENDER, SUCCESSMESSAGE, FAILUREMESSAGE, THANKYOUMESSAGE,
  DESCRIPTION, DEPARTMENTID)
SELECT false, 'EVERYREQ', 0, 'Please help us to improve our service by participating in this brief survey.', 'SupportCenter Plus Survey',
  'Your feedback has been sent and comments will be considered.',
  'Your survey information for this request has already been received for consideration.', 'Thank you for taking part in this survey.',
  'Dear $ContactName,&lt;br&gt;Please help us improve our service by completing this short survey.  Your feedbacks and comments will help us to improve our service.  We appreciate your time here. &lt;br&gt;$SurveyLink &lt;br&gt;Thanks and regards,&lt;br&gt;Support.',
  d.DEPARTMENTID
FROM Department d WHERE NOT EXISTS (SELECT 1 FROM SurveyConfigValue s WHERE s.DEPARTMENTID = d.DEPARTMENTID);
