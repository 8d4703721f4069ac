-- Permissions of problems, changes, projects, solutions, reports and surveys: the roles their actions
-- and pages check (SDAuthorizationUtil.isUserPermitted reads the names of the user's roles in the
-- current department and of the roles those imply, ServiceDeskUtil.getUserRolesAndSubRoles). A global
-- administrator holds DepartmentAdmin in each department (ServiceDeskUtil.assignGlobalAdmin); the seed
-- administrator does so in the first department, made here when there is none. Run by the start.

-- the roles of a role category (ServiceDeskUtil.getAssociatedRolesForUser leaves them out)
CREATE TABLE IF NOT EXISTS AaaRoleToCategory (
  ROLE_ID BIGINT NOT NULL REFERENCES AaaRole (ROLE_ID) ON DELETE CASCADE,
  CATEGORY_ID BIGINT,
  PRIMARY KEY (ROLE_ID)
);
-- a department user's roles
CREATE TABLE IF NOT EXISTS User_DepartmentRoles (
  USER_DEPARTMENTROLESID BIGSERIAL PRIMARY KEY,
  DEPARTMENTUSERID BIGINT NOT NULL REFERENCES DepartmentUser (DEPARTMENTUSERID) ON DELETE CASCADE,
  ROLEID BIGINT NOT NULL REFERENCES AaaRole (ROLE_ID) ON DELETE CASCADE
);

INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION)
SELECT 'DepartmentAdmin', SERVICE_ID, 'Administrator of a department' FROM AaaService WHERE NAME = 'AdventNetSupportCenter'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s,
  (VALUES ('ViewProblems'), ('ModifyProblems'), ('DeleteProblems'), ('CreateChanges'), ('ViewChanges'), ('ModifyChanges'),
          ('DeleteChanges'), ('ViewSolutions'), ('CreateSolutions'), ('ModifySolutions'), ('DeleteSolutions'),
          ('SolutionsApprove'), ('ViewReports'), ('CreateReports'), ('ModifyReports'), ('DeleteReports'),
          ('ViewScheduleReports'), ('CreateScheduleReports'), ('ViewOtherUserScheduleReports')) AS r (NAME)
WHERE s.NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r
WHERE d.NAME IN ('DepartmentAdmin', 'SDAdmin') AND r.NAME IN ('ViewProblems', 'ModifyProblems', 'DeleteProblems', 'CreateChanges',
  'ViewChanges', 'ModifyChanges', 'DeleteChanges', 'ViewSolutions', 'CreateSolutions', 'ModifySolutions', 'DeleteSolutions',
  'SolutionsApprove', 'ViewReports', 'CreateReports', 'ModifyReports', 'DeleteReports', 'ViewScheduleReports',
  'CreateScheduleReports', 'ViewOtherUserScheduleReports')
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);

-- the seed administrator: DepartmentAdmin of the first department
INSERT INTO Department (DEPARTMENTNAME, DESCRIPTION)
SELECT 'Default Department', 'The department of a new installation' WHERE NOT EXISTS (SELECT 1 FROM Department);
-- the defaults row (DefaultConfigValue) belongs to that department: ServiceDeskUtil.getDefaultConfigValue reads it by department
UPDATE DefaultConfigValue SET DEPARTMENTID = (SELECT min(DEPARTMENTID) FROM Department) WHERE CONFIGID = 1 AND DEPARTMENTID IS NULL;
INSERT INTO User_Department (USERID, DEPARTMENTID)
SELECT u.USER_ID, (SELECT min(DEPARTMENTID) FROM Department) FROM AaaUser u
WHERE u.FIRST_NAME = 'administrator' AND NOT EXISTS (SELECT 1 FROM User_Department d WHERE d.USERID = u.USER_ID);
INSERT INTO DepartmentUser (DEPARTMENTID, USERID, USERTYPE)
SELECT d.DEPARTMENTID, d.USERID, 'SupportRep' FROM User_Department d JOIN AaaUser u ON u.USER_ID = d.USERID
WHERE u.FIRST_NAME = 'administrator' AND NOT EXISTS (SELECT 1 FROM DepartmentUser x WHERE x.USERID = d.USERID AND x.DEPARTMENTID = d.DEPARTMENTID);
INSERT INTO User_DepartmentRoles (DEPARTMENTUSERID, ROLEID)
SELECT x.DEPARTMENTUSERID, r.ROLE_ID FROM DepartmentUser x JOIN AaaUser u ON u.USER_ID = x.USERID, AaaRole r
WHERE u.FIRST_NAME = 'administrator' AND r.NAME = 'DepartmentAdmin'
AND NOT EXISTS (SELECT 1 FROM User_DepartmentRoles y WHERE y.DEPARTMENTUSERID = x.DEPARTMENTUSERID AND y.ROLEID = r.ROLE_ID);

-- the global administrators (ServiceDeskUtil.getGlobalAdminCache): the seed administrator
CREATE TABLE IF NOT EXISTS GlobalAdmin (
  SUPPORTREPID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);
INSERT INTO GlobalAdmin (SUPPORTREPID) SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = 'administrator' ON CONFLICT DO NOTHING;
