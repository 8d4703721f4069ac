-- The support center's service contracts and products in the header (SDAuthorizationUtil.showTabsForUser: the
-- Contracts tab ServiceContractView.do for ViewServiceContract, the Products tab Product.do for ViewProducts;
-- showLinksForUser: New → Contract ServiceContractDef.do for CreateServiceContract, New → Product ProductDef.do for
-- CreateProducts), which the administrator and the department administrator have, as they have the accounts' roles.
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION) SELECT v.NAME, 1, v.DESCRIPTION FROM (VALUES
    ('ViewServiceContract', 'View service contracts'),
    ('CreateServiceContract', 'Create service contracts'),
    ('ViewProducts', 'View products'),
    ('CreateProducts', 'Create products')) v (NAME, DESCRIPTION)
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole r WHERE r.NAME = v.NAME);
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r WHERE a.NAME IN ('SDAdmin', 'DepartmentAdmin')
    AND r.NAME IN ('ViewServiceContract', 'CreateServiceContract', 'ViewProducts', 'CreateProducts')
  ON CONFLICT DO NOTHING;
