-- the additional fields of work logs (workLogUDF) and projects (projectudf): one row a work log or project,
-- their columns named in ColumnAliases (UDFAction's modules worklog and project)
CREATE TABLE IF NOT EXISTS WorkLog_Fields (
  WORKLOGID BIGINT PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS Project_Fields (
  PROJECTID BIGINT PRIMARY KEY
);
