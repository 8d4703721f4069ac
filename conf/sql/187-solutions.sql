-- Solutions: the solution search and topic pages are the customer portal's and read its look
-- (ServiceDeskUtil.getPortalDetails): the departments a portal serves (getDepartmentIDsForPortal;
-- a department's deletion drops its rows) and the links of its sections (PRESENCE: shown). Run by
-- the start at every start.

CREATE TABLE IF NOT EXISTS PortalDepartments (
  PORTALID BIGINT REFERENCES PortalLayout (PORTALID) ON DELETE CASCADE,
  DEPARTMENTID BIGINT,
  PRIMARY KEY (PORTALID, DEPARTMENTID)
);
CREATE TABLE IF NOT EXISTS PortalLinkConfiguration (
  LINKID BIGSERIAL PRIMARY KEY,
  LINKNAME VARCHAR(250),
  URL VARCHAR(250),
  ICON VARCHAR(250),
  DESCRIPTION TEXT,
  PRESENCE BOOLEAN DEFAULT TRUE,
  SECTIONID BIGINT REFERENCES PortalSectionConfiguration (SECTIONID) ON DELETE CASCADE
);
-- the default portal's side bar stands at the right (the portal pages float it by this value)
INSERT INTO PortalProperties (PANELNAME, PROPERTYNAME, VALUE, PORTALID)
  SELECT 'SidebarPosition', 'Position', 'right', PORTALID FROM PortalLayout l WHERE ISDEFAULT
    AND NOT EXISTS (SELECT 1 FROM PortalProperties p WHERE p.PORTALID = l.PORTALID AND p.PANELNAME = 'SidebarPosition');
