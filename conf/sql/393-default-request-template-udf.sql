-- The seeded request template (Default Request, 150-home.sql) has its additional fields' row, as
-- every template added from the screens has (FDWOTemplateUtil.addRequestTemplate); its update
-- (updateRequestTemplate) writes that row.
INSERT INTO RequestTemplate_UDF (TEMPLATEID)
  SELECT TEMPLATEID FROM RequestTemplate_List l WHERE TEMPLATENAME = 'Default Request'
  AND NOT EXISTS (SELECT 1 FROM RequestTemplate_UDF u WHERE u.TEMPLATEID = l.TEMPLATEID);
