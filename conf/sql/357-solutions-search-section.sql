-- Solutions: the default portal shows its "search solutions" section (ServiceDeskUtil.getPortalDetails
-- reads SECTIONNAME 'SearchSolutions', PRESENCE: shown); the search results page renders its search
-- form (SolutionSearch.do) only then, and its script submits that form. Run by the start at every start.
INSERT INTO PortalSectionConfiguration (SECTIONNAME, PRESENCE, PORTALID)
  SELECT 'SearchSolutions', TRUE, PORTALID FROM PortalLayout l WHERE ISDEFAULT
    AND NOT EXISTS (SELECT 1 FROM PortalSectionConfiguration s WHERE s.PORTALID = l.PORTALID AND s.SECTIONNAME = 'SearchSolutions');
