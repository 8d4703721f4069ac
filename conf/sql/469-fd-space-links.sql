-- Facilities: the space lists (SpaceDetailsView.do?module=RegionList|SiteList, the region's page) open each
-- region and site on its page (RegionDetailsView.do, SiteDetailsView.do): the name column's action
-- (ACColumnConfiguration.ACTIONNAME) is a menu item whose link gets the row's id. The transformer
-- links them itself only with the Space module off. Run by the start at every start.
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('FDViewRegion', 'View region', '/RegionDetailsView.do'),
  ('FDViewSite', 'View site', '/SiteDetailsView.do')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES
  ('FDViewRegion', 'REGIONID', 'REGIONID'),
  ('FDViewSite', 'SITEID', 'SITEID')
ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration c SET ACTIONNAME = x.A FROM (VALUES
  ('RegionList', 'REGIONNAME', 'FDViewRegion'), ('SiteList', 'NAME', 'FDViewSite')) AS x (N, C, A)
WHERE c.CONFIGNAME = x.N AND c.COLUMNALIAS = x.C;
