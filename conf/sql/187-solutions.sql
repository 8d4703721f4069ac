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

-- The tabs a user ordered or turned off (ServiceDeskUtil.getBUSpecificTabs, getDisableTabs): the
-- topic pages' header reads them and shows the role's default tabs when the user has none.
CREATE TABLE IF NOT EXISTS TabDefinition (
  TABID BIGSERIAL PRIMARY KEY,
  TABNAME VARCHAR(250),
  TABURL VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS UserTabOrder (
  TABORDERID BIGSERIAL PRIMARY KEY,
  USERID BIGINT,
  TABID BIGINT REFERENCES TabDefinition (TABID) ON DELETE CASCADE,
  TABORDER INTEGER,
  ISENABLED BOOLEAN DEFAULT TRUE
);

-- What the search index must take up again (ServiceDeskUtil.enterIndexDetails: an added, changed
-- or deleted item; the topic pages' first login enters each product).
CREATE TABLE IF NOT EXISTS IndexDetails (
  INDEXID BIGSERIAL PRIMARY KEY,
  MODULENAME VARCHAR(100),
  ACTION VARCHAR(50),
  TABLENAME VARCHAR(100),
  PRIMARYID BIGINT,
  DEPARTMENTID BIGINT,
  ISDELETED BOOLEAN DEFAULT FALSE
);

-- The modules a user searches in from the header (ResourcesUtil.getUserSearchModulesDO; none:
-- the header's default choice).
CREATE TABLE IF NOT EXISTS SearchModules (
  MODULEID BIGSERIAL PRIMARY KEY,
  MODULENAME VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS UserSearchModules (
  USER_MODULEID BIGSERIAL PRIMARY KEY,
  USERID BIGINT,
  MODULEID BIGINT REFERENCES SearchModules (MODULEID) ON DELETE CASCADE
);
