-- The support center's activities (com.calvodex.supportcenter.activity: EventDef.do, TaskDef.do and
-- ActivityUtil): an activity (ActivityDefinition: ISTASK, ASSOCIATED_KEY the module it is tied to:
-- 0 none, 1 request, 2 contract, 3 account, 4 contact, PARENT_ID set while it recurs) is an event
-- (EventDefinition, its participants and their responses) or a task (TaskDefinition, its status and
-- priority, its comments); its recurrence (Rec_Info: PATTERN, RANGE_INFO as the add form posts them)
-- and reminders (ActivityReminderTask). Times are milliseconds. Run by the start.
CREATE TABLE IF NOT EXISTS ActivityDefinition (
  ACTIVITYID BIGSERIAL PRIMARY KEY,
  CREATEDBY BIGINT,
  CREATEDTIME BIGINT,
  TITLE VARCHAR(250) NOT NULL,
  DESCRIPTION TEXT,
  ISTASK BOOLEAN DEFAULT FALSE,
  ASSOCIATED_KEY INTEGER DEFAULT 0,
  PARENT_ID BIGINT,
  DEPARTMENTID BIGINT
);

CREATE TABLE IF NOT EXISTS EventDefinition (
  EVENT_ID BIGINT PRIMARY KEY REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  ALLDAYEVENT BOOLEAN DEFAULT FALSE,
  STARTTIME BIGINT,
  ENDTIME BIGINT,
  LOCATION VARCHAR(250),
  NOTIFYINVITEES BOOLEAN DEFAULT FALSE,
  UPDATEINVITEERES BOOLEAN DEFAULT FALSE,
  PRIVACY VARCHAR(20) DEFAULT 'Public'
);

CREATE TABLE IF NOT EXISTS Event_Response (
  RESPONSE_ID BIGINT PRIMARY KEY,
  RESPONSE VARCHAR(50),
  DESCRIPTION VARCHAR(250),
  ISDELETED BOOLEAN DEFAULT FALSE
);
INSERT INTO Event_Response (RESPONSE_ID, RESPONSE) VALUES
  (1, 'No Response'), (2, 'Attending'), (3, 'Not Attending'), (4, 'May Attend')
  ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS Event_Participants (
  EVENT_INV_ID BIGSERIAL PRIMARY KEY,
  EVENT_ID BIGINT REFERENCES EventDefinition (EVENT_ID) ON DELETE CASCADE,
  USERID BIGINT,
  RESPONSE_ID BIGINT DEFAULT 1 REFERENCES Event_Response (RESPONSE_ID),
  RES_COMMENTS TEXT,
  RES_DATE BIGINT,
  SHOWMEASBUSY BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS ActivityStatus (
  STATUSID BIGINT PRIMARY KEY,
  STATUSNAME VARCHAR(100),
  ISPENDING BOOLEAN,
  STATUSDESCRIPTION VARCHAR(250),
  ISDELETED BOOLEAN DEFAULT FALSE
);
INSERT INTO ActivityStatus (STATUSID, STATUSNAME, ISPENDING) VALUES
  (1, 'Not Started', TRUE), (2, 'In Progress', TRUE), (3, 'On Hold', TRUE), (4, 'Completed', FALSE)
  ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS ActivityPriority (
  PRIORITYID BIGINT PRIMARY KEY,
  PRIORITYNAME VARCHAR(100),
  PRIORITYDESCRIPTION VARCHAR(250),
  ISDELETED BOOLEAN DEFAULT FALSE
);
INSERT INTO ActivityPriority (PRIORITYID, PRIORITYNAME) VALUES (1, 'Low'), (2, 'High'), (3, 'Medium')
  ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS TaskDefinition (
  TASKID BIGINT PRIMARY KEY REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  OWNERID BIGINT,
  STARTTIME BIGINT,
  DUEBYTIME BIGINT,
  STATUSID BIGINT REFERENCES ActivityStatus (STATUSID),
  PRIORITYID BIGINT REFERENCES ActivityPriority (PRIORITYID)
);

CREATE TABLE IF NOT EXISTS ActivityComments (
  COMMENTID BIGSERIAL PRIMARY KEY,
  ACTIVITYID BIGINT REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  USERID BIGINT,
  COMMENTDATE BIGINT,
  COMMENTTEXT TEXT,
  ISPUBLIC BOOLEAN DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS Rec_Info (
  ACTIVITYID BIGINT PRIMARY KEY REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  PATTERN VARCHAR(250),
  RANGE_INFO VARCHAR(250),
  TASK_ID BIGINT,
  REMAINING_ACTIVITIES INTEGER
);

CREATE TABLE IF NOT EXISTS ActivityReminderTask (
  ACTREMIND_TASKID BIGSERIAL PRIMARY KEY,
  ACTIVITYID BIGINT REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  INSTANCE_ID BIGINT,
  USERID BIGINT,
  REMINDON BIGINT,
  EMAIL BOOLEAN DEFAULT FALSE,
  POPUP BOOLEAN DEFAULT TRUE,
  SMS BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS ActivityRI (
  ITEMID BIGINT PRIMARY KEY REFERENCES RecentItems (ITEMID) ON DELETE CASCADE,
  ACTIVITYID BIGINT
);

CREATE TABLE IF NOT EXISTS WorkOrder_Activity (
  WORKORDERID BIGINT,
  ACTIVITYID BIGINT REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  PRIMARY KEY (WORKORDERID, ACTIVITYID)
);
CREATE TABLE IF NOT EXISTS Contract_Activity (
  CONTRACTID BIGINT,
  ACTIVITYID BIGINT REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  PRIMARY KEY (CONTRACTID, ACTIVITYID)
);
CREATE TABLE IF NOT EXISTS Customer_Activity (
  CUSTOMER_ID BIGINT,
  ACTIVITYID BIGINT REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  PRIMARY KEY (CUSTOMER_ID, ACTIVITYID)
);
CREATE TABLE IF NOT EXISTS User_Activity (
  USERID BIGINT,
  ACTIVITYID BIGINT REFERENCES ActivityDefinition (ACTIVITYID) ON DELETE CASCADE,
  PRIMARY KEY (USERID, ACTIVITYID)
);

-- the activities' permissions (EventDefAction, TaskDefAction; SDAuthorizationUtil's New menu shows
-- Task and Event to a user with CreateActivities), which a department's administrator and the
-- SDAdmin role imply
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s,
  (VALUES ('ViewActivities'), ('CreateActivities'), ('ModifyActivites'), ('DeleteActivities')) AS r (NAME)
WHERE s.NAME = 'AdventNetSupportCenter'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r
WHERE d.NAME IN ('DepartmentAdmin', 'SDAdmin') AND r.NAME IN ('ViewActivities', 'CreateActivities', 'ModifyActivites', 'DeleteActivities')
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);

-- the lists of a department's events and tasks (ActivityEventView_DEPARTMENTID, which
-- activity/EventListView.jsp includes, and ActivityTaskView_DEPARTMENTID, activity/TaskListView.jsp;
-- their controllers ActivityEventListViewController and ActivityTaskListViewController, the rows
-- shown by activity/ActivityViewTable.jsp), for each department there is at the start and for 0,
-- the department of a user in none (ServiceDeskUtil.setUserDepartmentInSession), whose activities it keeps
INSERT INTO ViewConfiguration (VIEWNAME, TITLE)
  SELECT v.N || '_' || d.DEPARTMENTID, v.T FROM (SELECT DEPARTMENTID FROM Department UNION SELECT 0) d,
    (VALUES ('ActivityEventView', 'Event List View'), ('ActivityTaskView', 'Task List View')) AS v (N, T)
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL, VIEWCONTROLLER)
  SELECT c.VIEWNAME_NO, '/activity/ActivityViewTable.jsp', 'com.calvodex.supportcenter.activity.action.'
    || CASE WHEN c.VIEWNAME LIKE 'ActivityEventView\_%' THEN 'ActivityEventListViewController' ELSE 'ActivityTaskListViewController' END
  FROM ViewConfiguration c WHERE c.VIEWNAME LIKE 'ActivityEventView\_%' OR c.VIEWNAME LIKE 'ActivityTaskView\_%'
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME)
  SELECT VIEWNAME_NO FROM ViewConfiguration WHERE VIEWNAME LIKE 'ActivityEventView\_%' OR VIEWNAME LIKE 'ActivityTaskView\_%'
  ON CONFLICT DO NOTHING;
-- the edit and title columns of the department lists departmentDefaultListViews writes
-- (ACColumnConfiguration.ACTIONNAME) open the activity (WebMenuItem's link with the row's ActivityId)
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('editActivity', 'Edit task', '/TaskDef.do?action=editTask'),
  ('viewActivity', 'View task', '/TaskDef.do?action=viewTask'),
  ('editEventActivity', 'Edit event', '/EventDef.do?action=editEvent'),
  ('viewEventActivity', 'View event', '/EventDef.do?action=viewEvent')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME)
  SELECT v.I, 'activityId', 'ActivityId' FROM (VALUES ('editActivity'), ('viewActivity'), ('editEventActivity'), ('viewEventActivity')) AS v (I)
ON CONFLICT DO NOTHING;
