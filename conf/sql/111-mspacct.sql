-- MSP accounts and billing: what adding an account and the contract notifications use that no
-- earlier file defines.

-- When an account (an SDOrganization row) was added.
ALTER TABLE SDOrganization ADD COLUMN IF NOT EXISTS CREATEDTIME BIGINT;

-- The mail domains of an account: the column is MAILDOMAIN (EMAILDOMAINACCOUNTMAPPING.MAILDOMAIN).
DO $$ BEGIN IF EXISTS (SELECT 1 FROM information_schema.columns WHERE table_name = 'emaildomainaccountmapping' AND column_name = 'domainname') THEN ALTER TABLE EMailDomainAccountMapping RENAME COLUMN DOMAINNAME TO MAILDOMAIN; END IF; END $$;
