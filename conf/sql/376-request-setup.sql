-- Admin setup, the requests' settings: the columns and tables the setup pages save.

-- A reply template's subject and content (REPLYTEMPLATE, ReplyTemplateAction).
ALTER TABLE ReplyTemplate ADD COLUMN IF NOT EXISTS SUBJECT VARCHAR(250);
ALTER TABLE ReplyTemplate ADD COLUMN IF NOT EXISTS CONTENT TEXT;

-- The requests' closure codes (the admin home's requestclosurecode; the API's ReferEntity_RequestClosureCode),
-- which a closed request names (WorkOrderStates.CLOSURECODEID).
CREATE TABLE IF NOT EXISTS RequestClosureCode (
  CLOSURECODEID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  ISDELETED BOOLEAN DEFAULT FALSE
);

-- The licence agreements' additional fields (the admin home's agreementudf; SoftwareUtil.createNewAdditionalField
-- with module agreement gives each field a free column of its kind, as the licences' SoftwareLicense_Fields).
CREATE TABLE IF NOT EXISTS LicenseAgreement_Fields (
  AGREEMENTID BIGINT PRIMARY KEY REFERENCES LicenseAgreement (AGREEMENTID) ON DELETE CASCADE,
  UDF_CHAR1 VARCHAR(250), UDF_CHAR2 VARCHAR(250), UDF_CHAR3 VARCHAR(250), UDF_CHAR4 VARCHAR(250),
  UDF_LONG1 BIGINT, UDF_LONG2 BIGINT, UDF_DATE1 BIGINT, UDF_DATE2 BIGINT
);

-- The requests' menu actions (the admin home's externalMenuAction; MenuActionDefAction saves them, the request page's
-- action menu reads them through ServiceDeskUtil.getMenuActionsSelectQuery): a menu, the class it runs
-- (External_Action, through Menu_Executor), the templates and roles it is shown for.
CREATE TABLE IF NOT EXISTS Menu_Actions (
  MENU_ID BIGSERIAL PRIMARY KEY,
  MENU_NAME VARCHAR(250) NOT NULL,
  DISPLAYTEXT VARCHAR(250),
  HTMLLOAD VARCHAR(250),
  MODULE VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS External_Action (
  ACTION_EXECUTORID BIGSERIAL PRIMARY KEY,
  EXECUTION_TYPE VARCHAR(100),
  EXECUTOR VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS Menu_Executor (
  MENUID BIGINT REFERENCES Menu_Actions (MENU_ID) ON DELETE CASCADE,
  EXECUTORID BIGINT REFERENCES External_Action (ACTION_EXECUTORID) ON DELETE CASCADE,
  PRIMARY KEY (MENUID, EXECUTORID)
);
CREATE TABLE IF NOT EXISTS Menu_To_Templates (
  MENU_ID BIGINT REFERENCES Menu_Actions (MENU_ID) ON DELETE CASCADE,
  TEMPLATEID BIGINT REFERENCES RequestTemplate_List (TEMPLATEID) ON DELETE CASCADE,
  PRIMARY KEY (MENU_ID, TEMPLATEID)
);
CREATE TABLE IF NOT EXISTS Menu_To_Roles (
  MENU_ID BIGINT REFERENCES Menu_Actions (MENU_ID) ON DELETE CASCADE,
  ROLEID BIGINT,
  PRIMARY KEY (MENU_ID, ROLEID)
);
