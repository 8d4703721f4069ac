-- Admin setup: the list of users the Users page (usermanagement/UserDef.jsp, RequesterDef.do)
-- includes as /UserView.cc, as the view stand-ins read it (see 223-fd-views.sql): the active
-- users with their login name, e-mail and phones (AdminSelectQueryUtil.getAllUserSelectQuery
-- through UserListViewController). Run by the start at every start.

-- the list reaches a requester's additional fields through the department user
ALTER TABLE Requester_Fields ADD COLUMN IF NOT EXISTS DEPARTMENTUSERID BIGINT;
-- a user's additional fields as a contact, which the list joins
CREATE TABLE IF NOT EXISTS GlobalContact_Fields (
  USERID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('UserView', 'Users') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.usermanagement.controller.UserListViewController' FROM ViewConfiguration WHERE VIEWNAME = 'UserView'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT VIEWNAME_NO, NULL, 'UserView', 'com.adventnet.servicedesk.common.listview.SDDefaultTransformer' FROM ViewConfiguration WHERE VIEWNAME = 'UserView'
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('UserView', 0, 'USER_ID', 'ID', false),
  ('UserView', 1, 'FullName', 'Name', true),
  ('UserView', 2, 'LoginName', 'Login Name', true),
  ('UserView', 3, 'Email', 'E-mail', true),
  ('UserView', 4, 'Phone', 'Phone', true),
  ('UserView', 5, 'Mobile', 'Mobile', true)
  ON CONFLICT DO NOTHING;
-- each user's Edit (RequesterQueryLinkTransformer, named by the shipped code for the requesters and technicians of one
-- list: a requester's form, RequesterDef.do?mode=edit&id=, or, by his TechID, a technician's, TechnicianDef.do)
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES ('EditUser', 'Edit user', 'RequesterDef.do?mode=edit') ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES ('EditUser', 'id', 'USER_ID') ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, SORTENABLED, ACTIONNAME, TRANSFORMER) VALUES
  ('UserView', 6, 'Edit', 'Edit', true, false, 'EditUser', 'com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer')
  ON CONFLICT DO NOTHING;
