-- Admin setup: the SMS settings (the admin home's sms_configurations, SmsConfig.do, setup/SmsConfig.jsp), the
-- columns of com.adventnet.servicedeskplus.SMSCONFIG: whether SMS go as mails to the users' SMS mail addresses
-- (SMSMAIL true) or through an SMS gateway provider (false, the provider's service SERVICEID), and whether messages
-- go as unicode (UNICODE_TYPE). One row an installation (HELPDESKID null) or a help desk.
CREATE TABLE IF NOT EXISTS SmsConfig (
  SMSCONFIGID BIGSERIAL PRIMARY KEY,
  HELPDESKID BIGINT REFERENCES HelpDeskDetails (ID) ON DELETE CASCADE,
  SMSMAIL BOOLEAN DEFAULT TRUE,
  SERVICEID BIGINT,
  UNICODE_TYPE VARCHAR(50)
);
