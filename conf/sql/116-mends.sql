-- Signature mends: tables of the jobs the mended files bring in that no earlier file defines.

-- The accounts that use the custom theme copied to them from another account (CUSTOMTHEMEACCOUNTS).
CREATE TABLE IF NOT EXISTS CustomThemeAccounts (
  ACCOUNTID BIGINT PRIMARY KEY
);
