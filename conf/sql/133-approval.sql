-- Active Directory user import (ImportADUserAction, SDADMappingUtil): which requester fields the
-- import fills. One row, added by the import page with every field on the first time it opens.
CREATE TABLE IF NOT EXISTS ImportADFields (
  PHONE BOOLEAN,
  MOBILE BOOLEAN,
  EMAIL BOOLEAN,
  JOB BOOLEAN,
  DEPARTMENT BOOLEAN
);
