-- The column configuration lists of the list views (ACColumnConfigurationList): a list named as the
-- view, whose columns are the ACColumnConfiguration rows of that CONFIGNAME and which
-- ACTableViewConfig.COLUMNCONFIGLIST names; ServiceDeskUtil.departmentDefaultListViews writes one
-- for each view it copies for a new department, with the CRID of the base view's list.
CREATE TABLE IF NOT EXISTS ACColumnConfigurationList (
  NAME VARCHAR(250) PRIMARY KEY,
  CRID BIGINT
);
-- what a copied view's configuration carries besides its name and title
ALTER TABLE ViewConfiguration ADD COLUMN IF NOT EXISTS DESCRIPTION VARCHAR(250);
ALTER TABLE ViewConfiguration ADD COLUMN IF NOT EXISTS CRID BIGINT;
ALTER TABLE ViewConfiguration ADD COLUMN IF NOT EXISTS CUSTOMIZETYPE VARCHAR(50);
ALTER TABLE ACTableViewConfig ADD COLUMN IF NOT EXISTS NAVIGATIONCONFIG VARCHAR(250);
-- a copied column's width in its view, the text shown for an empty value and its trimming
ALTER TABLE ACTableColumns ADD COLUMN IF NOT EXISTS WIDTH BIGINT;
ALTER TABLE ACColumnConfiguration ADD COLUMN IF NOT EXISTS DEFAULT_TEXT VARCHAR(250);
ALTER TABLE ACColumnConfiguration ADD COLUMN IF NOT EXISTS TRIM_LENGTH INTEGER;
ALTER TABLE ACColumnConfiguration ADD COLUMN IF NOT EXISTS TRIM_MSG_LINK VARCHAR(250);
-- a department's copy of each base view (DEPARTMENT_VIEWNAME's columns) and the key column of a
-- view's rows (ServiceDeskTableView: the check-box transformers read its COLUMNALIAS)
CREATE TABLE IF NOT EXISTS Department_ViewName (
  DEPARTMENT_VIEWNAMEID BIGSERIAL PRIMARY KEY,
  DEPARTMENTID BIGINT,
  VIEWNAME VARCHAR(250),
  VIEWNAME_DEPARTMENT VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS ServiceDeskTableView (
  VIEWNAME VARCHAR(250) PRIMARY KEY,
  COLUMNALIAS VARCHAR(250)
);
