-- Reports (second part): tables the report pages read that the earlier files do not define, and
-- that come after the organization (096) and postal address (097) tables they refer to.

-- The organization's postal address and contact details (the reports' title shows the
-- organization; MSP accounts' addresses).
CREATE TABLE IF NOT EXISTS AaaOrgPostalAddr (
  ORG_ID BIGINT NOT NULL REFERENCES AaaOrganization(ORG_ID) ON DELETE CASCADE,
  POSTALADDR_ID BIGINT NOT NULL REFERENCES AaaPostalAddress(POSTALADDR_ID) ON DELETE CASCADE,
  PRIMARY KEY (ORG_ID, POSTALADDR_ID)
);

CREATE TABLE IF NOT EXISTS AaaOrgContactInfo (
  ORG_ID BIGINT NOT NULL REFERENCES AaaOrganization(ORG_ID) ON DELETE CASCADE,
  CONTACTINFO_ID BIGINT NOT NULL REFERENCES AaaContactInfo(CONTACTINFO_ID) ON DELETE CASCADE,
  PRIMARY KEY (ORG_ID, CONTACTINFO_ID)
);
