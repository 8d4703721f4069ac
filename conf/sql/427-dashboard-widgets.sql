-- A dashboard's columns and widgets (com.adventnet.helpdesk.DASHBOARDCOLUMNS, WIDGETASSOCIATION):
-- the new dashboard's form (DashBoardView.do?action=add, DashBoardViewAction) keeps the number of
-- columns it chose and the widgets it holds, which the dashboard's widget include shows
-- (dashboard/HelpdeskDashboardWidgets.jsp). The dashboards themselves are DashBoardDefinition (125-dash.sql).
CREATE TABLE IF NOT EXISTS DashboardColumns (
  DASHBOARDID BIGINT NOT NULL REFERENCES DashBoardDefinition (DASHBOARDID) ON DELETE CASCADE,
  COLUMNID INTEGER NOT NULL,
  COLUMNWIDTH INTEGER,
  PRIMARY KEY (DASHBOARDID, COLUMNID)
);
CREATE TABLE IF NOT EXISTS WidgetAssociation (
  ASSOCIATIONID BIGSERIAL PRIMARY KEY,
  DASHBOARDID BIGINT NOT NULL REFERENCES DashBoardDefinition (DASHBOARDID) ON DELETE CASCADE,
  WIDGETID BIGINT NOT NULL,
  NAME VARCHAR(250),
  DESCRIPTION VARCHAR(1000)
);
