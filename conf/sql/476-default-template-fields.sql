-- the default request template's form: the request's standard fields (FDWOTemplateUtil.getAllTemplateFieldSet's
-- keys), as a template saved on the templates page lists them (Form_Customizer, FORM_NAME "WorkOrder_" and the
-- template's name; INDEX_TECH/INDEX_REQ the field's place). A business rule changes only the fields its request's
-- template lists (FDWorkOrderUtil.applyBusinessRule); the form shows a listed field where it stands.
INSERT INTO Form_Customizer (FORM_NAME, FIELD_NAME, MANDATORY, EDIT, VIEWABLE, INDEX_TECH, INDEX_REQ)
  SELECT 'WorkOrder_Default Request', f.NAME, FALSE, TRUE, TRUE, f.POS, f.POS
  FROM (VALUES ('mode', 2), ('requesttype', 3), ('status', 4), ('level', 5), ('priority', 6), ('urgency', 7),
    ('impact', 8), ('impactdetails', 8), ('group', 9), ('technician', 10), ('category', 11), ('subcategory', 12),
    ('item', 13)) AS f (NAME, POS)
  WHERE NOT EXISTS (SELECT 1 FROM Form_Customizer c WHERE c.FORM_NAME = 'WorkOrder_Default Request' AND c.FIELD_NAME = f.NAME);
