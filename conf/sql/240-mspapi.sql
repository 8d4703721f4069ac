-- The MSP API: a notification sent as a reply to a request is marked public when the
-- requester is among its recipients (NotificationFactory.populateNotificationTable ... isPublic).
ALTER TABLE Notification ADD COLUMN IF NOT EXISTS ISPUBLIC BOOLEAN DEFAULT FALSE;
