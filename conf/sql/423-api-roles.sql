-- The roles' API: /api/v3/roles.

-- The roles of the service desk (those a technician is given, as against the permissions they
-- imply): RoleEntityHandler lists and offers the roles joined to a row here. The role entity
-- writes a role's row with the role and deletes it with it.
CREATE TABLE IF NOT EXISTS SDRoles (
  ROLE_ID BIGINT PRIMARY KEY REFERENCES AaaRole (ROLE_ID) ON DELETE CASCADE
);
-- at each start: the desk's own roles (SDAdmin, SDGuest, SDSiteAdmin, SDOrgAdmin …) and the roles
-- made of permissions (DepartmentAdmin, those of the roles' screen, which imply CommonRole)
INSERT INTO SDRoles (ROLE_ID)
  SELECT r.ROLE_ID FROM AaaRole r
  WHERE r.NAME LIKE 'SD%' OR EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = r.ROLE_ID)
  ON CONFLICT DO NOTHING;
