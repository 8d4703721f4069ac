-- Dashboards, services and report designer jobs: tables they read that no earlier file defines.

-- the proxy the help desk's outgoing calls go through (com.adventnet.helpdesk.PROXYSETTINGS, columns 1-5;
-- ServicesUtil.getProxyDetails, read by TwitterUtil.twitterGetResponse)
CREATE TABLE IF NOT EXISTS ProxySettings (
  PROXYID BIGSERIAL PRIMARY KEY,
  PROXY VARCHAR(250),
  PORT BIGINT,
  USERNAME VARCHAR(250),
  USERPWD VARCHAR(250)
);

-- the dashboards (com.adventnet.helpdesk.DASHBOARDDEFINITION, DEFAULTDASHBOARDS, USERDEFAULTDASHBOARD;
-- ManagerialDashBoardUtil.getDefaultUserDashboardView, read by the Dashboard page)
CREATE TABLE IF NOT EXISTS DashBoardDefinition (
  DASHBOARDID BIGSERIAL PRIMARY KEY,
  DASHBOARDNAME VARCHAR(250) NOT NULL,
  CREATEDBY BIGINT,
  ISPUBLIC BOOLEAN DEFAULT FALSE,
  DESCRIPTION VARCHAR(1000),
  REFRESHTIME BIGINT
);
CREATE TABLE IF NOT EXISTS DefaultDashboards (
  DASHBOARDID BIGINT PRIMARY KEY REFERENCES DashBoardDefinition (DASHBOARDID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS UserDefaultDashboard (
  USERID BIGINT PRIMARY KEY,
  DASHBOARDID BIGINT REFERENCES DashBoardDefinition (DASHBOARDID) ON DELETE CASCADE
);
