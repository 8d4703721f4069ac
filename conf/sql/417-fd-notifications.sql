-- Facilities: the text of a notification sent (FDNotificationFactory.populateNotificationTable records each mail
-- of a facility request beside its Notification row; the help desk's approvals and the MSP API's request
-- notifications read and write it too); every notification the facilities sent failed to be recorded on it.
-- Run by the start.
CREATE TABLE IF NOT EXISTS NotificationToDesc (
  NOTIFICATIONID BIGINT PRIMARY KEY REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  DESCRIPTION TEXT
);
