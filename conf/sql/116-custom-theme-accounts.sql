-- The accounts that use the custom theme copied to them from another account (CUSTOMTHEMEACCOUNTS).
CREATE TABLE IF NOT EXISTS CustomThemeAccounts (
  ACCOUNTID BIGINT PRIMARY KEY
);
