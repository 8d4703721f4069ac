-- Asset replenishment: the least count of assets in store a site keeps of a product type (or of one
-- of its products), and whether the stock alert of AssetReplenishmentNotificationTask went out
-- since the count fell below it.
CREATE TABLE IF NOT EXISTS AssetReplenishments (
  ASSETREPLENISHMENTID BIGSERIAL PRIMARY KEY,
  SITEID BIGINT,
  PRODUCTTYPEID BIGINT,
  PRODUCTID BIGINT,
  THRESHOLDCOUNT BIGINT NOT NULL,
  HELPDESKID BIGINT,
  ISNOTIFICATIONSENT BOOLEAN DEFAULT FALSE
);

-- The stock alert's mail ($Site, $Replenishments); its recipients are the users of its escalation.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT 'notifyThresholdCountCrossover', 'Assets in store below the threshold count', 'Assets to replenish at $Site',
    'The assets in store at $Site fell below their threshold count:<br>$Replenishments', 'Asset', TRUE
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent WHERE NOTIFICATIONTYPE = 'notifyThresholdCountCrossover');
