-- The order of a user's list views (custom filters and the built-in views) of a module, and which
-- of them are shown, as the views' manage page saves them (CustomFilter.do?action=saveManageViews,
-- filters/ManageCFViews.jsp) and reads them back (ServiceDeskUtil.getCustomFilterDoForUser: by
-- department, user and module, in LEVEL order). Run by the start at every start.
CREATE TABLE IF NOT EXISTS CustomFilter_Order (
  CUSTOMFILTER_ORDERID BIGSERIAL PRIMARY KEY,
  USERID BIGINT NOT NULL,
  VIEWNAME VARCHAR(250),
  FILTERID BIGINT REFERENCES CustomFilter_Details (FILTERID) ON DELETE CASCADE,
  LEVEL INTEGER,
  MODULE_ID BIGINT,
  DEPARTMENTID BIGINT
);
