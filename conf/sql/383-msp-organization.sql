-- The MSP organization: the service provider's own account, the AccountDefinition row with the lowest
-- ORG_ID (AccountUtil.getMSPOrganization; editing it opens the organization details), made once, under
-- the organization's own id (AaaOrganization, ServiceDeskUtil.getAvailableOrganization), by which the
-- accounts' list and the MSP lists leave it out.
WITH a AS (SELECT MIN(ORG_ID) AS ORG_ID FROM AaaOrganization),
  o AS (INSERT INTO SDOrganization (ORG_ID, NAME)
    SELECT COALESCE(a.ORG_ID, nextval(pg_get_serial_sequence('sdorganization', 'org_id'))), 'Organization' FROM a
    WHERE NOT EXISTS (SELECT 1 FROM AccountDefinition) ON CONFLICT DO NOTHING RETURNING ORG_ID)
INSERT INTO AccountDefinition (ORG_ID, ORG_NAME) SELECT ORG_ID, 'Organization' FROM o;
SELECT setval(pg_get_serial_sequence('sdorganization', 'org_id'), GREATEST((SELECT COALESCE(MAX(ORG_ID), 1) FROM SDOrganization), (SELECT last_value FROM sdorganization_org_id_seq)));
