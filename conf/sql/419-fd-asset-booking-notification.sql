-- Facilities: how long before an asset booking its notification goes (FDAssetUtil.getAllNotificationTime
-- lists ID and NOTIFYBEFORE for the asset booking form; AssetBookingDefinition.NOTIFICATIONBEFORE holds
-- the ID), as RoomBookingNotification does for rooms. Without it AssetBookingView.do failed. Run by the start.
CREATE TABLE IF NOT EXISTS AssetBookingNotification (
  ID BIGSERIAL PRIMARY KEY,
  NOTIFYBEFORE VARCHAR(100) NOT NULL UNIQUE
);
INSERT INTO AssetBookingNotification (NOTIFYBEFORE) VALUES ('Never'), ('5'), ('10'), ('15'), ('30')
  ON CONFLICT DO NOTHING;
