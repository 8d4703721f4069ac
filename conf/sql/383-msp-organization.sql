-- The MSP organization: the service provider's own account, the AccountDefinition row with the lowest
-- ORG_ID (AccountUtil.getMSPOrganization; editing it opens the organization details), made once.
WITH o AS (
  INSERT INTO SDOrganization (NAME) SELECT 'Organization' WHERE NOT EXISTS (SELECT 1 FROM AccountDefinition)
  RETURNING ORG_ID)
INSERT INTO AccountDefinition (ORG_ID, ORG_NAME) SELECT ORG_ID, 'Organization' FROM o;
