-- Adding a support center's account: the header's New → Account (SDAuthorizationUtil.showLinksForUser:
-- CustomerDef.do?toShowView=addForm, with New → Contact) is offered to a user with CreateAccounts, which the
-- administrator and the department administrator have, as they have ViewAccounts and DeleteAccounts.
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION) SELECT 'CreateAccounts', 1, 'Create accounts'
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole r WHERE r.NAME = 'CreateAccounts');
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r WHERE a.NAME IN ('SDAdmin', 'DepartmentAdmin') AND r.NAME = 'CreateAccounts'
  ON CONFLICT DO NOTHING;
