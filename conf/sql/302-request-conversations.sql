-- The files attached to a request's notifications (Notify_Attachments: AttachmentUtil and
-- AssetAttachmentUtil add them as module "Notifications"), which the request's conversations read
-- when its details page is shown (WorkOrderUtil.setRequestFormValues). Run by the start at every start.
CREATE TABLE IF NOT EXISTS Notify_Attachments (
  NOTIFICATIONID BIGINT REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  ATTACHMENTID BIGINT REFERENCES SDeskAttachment (ATTACHMENTID) ON DELETE CASCADE,
  PRIMARY KEY (NOTIFICATIONID, ATTACHMENTID)
);
