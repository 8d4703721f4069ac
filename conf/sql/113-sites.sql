-- Sites and help-desk utilities: notifications raised for the portal's admins about a system log
-- entry (ADUtil.updateUserOpNotify, AdminOperationalUtil.sendNotificationToPortalAdmins).
CREATE TABLE IF NOT EXISTS UserOpNotification (
  USEROPNOTIFICATIONID BIGSERIAL PRIMARY KEY,
  ERRORLOGID BIGINT REFERENCES ErrorLog (ERRORLOGID) ON DELETE CASCADE,
  NOTIFYTYPE VARCHAR(100),
  MESSAGEID INTEGER,
  DOMAINID BIGINT
);
