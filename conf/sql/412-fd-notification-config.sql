-- Facilities: the notification rules' settings of FDDefaultConfig.do beside RoomBookedConfig (090):
-- whether the technicians are mailed when a resource's stock falls to its reorder level
-- (ResourceReorderConfig, which the settings page reads at every showing and FDPOUtil reads when
-- stock is taken) and sent an SMS when a request is assigned to them (SMSModemNotificationConfig);
-- the page answered every part with a failure for the first table missing. Run by the start.
CREATE TABLE IF NOT EXISTS ResourceReorderConfig (
  CONFIGID BIGINT PRIMARY KEY,
  EMAILONREQ BOOLEAN DEFAULT false,
  ESCALATETOID BIGINT
);
CREATE TABLE IF NOT EXISTS SMSModemNotificationConfig (
  CONFIGID BIGINT PRIMARY KEY,
  SMSTECHONASSIGN BOOLEAN DEFAULT false
);
