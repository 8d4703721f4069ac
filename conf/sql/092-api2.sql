-- REST API v1/v2 (technician keys, directory logins) and the AI helpers (modules, training jobs,
-- models).

-- technician API keys (com.calvodex.common.util.TechnicianKeyUtil, SDPAPIUtil): the key is kept as
-- its digest; VALIDITY -1 never expires, else the expiry in epoch milliseconds
CREATE TABLE IF NOT EXISTS TechnicianKeyDefinition (
  LOGIN_ID BIGINT PRIMARY KEY REFERENCES AaaLogin(LOGIN_ID) ON DELETE CASCADE,
  TECHNICIANKEY VARCHAR(250) NOT NULL UNIQUE,
  VALIDITY BIGINT DEFAULT -1
);

-- the login modules switched on for the product's logins (AD, LDAP)
CREATE TABLE IF NOT EXISTS SDPamConf (
  PAMMODULE_ID BIGINT PRIMARY KEY REFERENCES AaaPamModule(PAMMODULE_ID) ON DELETE CASCADE
);

-- AI modules: a feature (MODULENAME, e.g. general) and its action (ACTIONNAME, e.g. approvalprediction)
CREATE TABLE IF NOT EXISTS AI_Module (
  MODULEID BIGSERIAL PRIMARY KEY,
  MODULENAME VARCHAR(100) NOT NULL,
  ACTIONNAME VARCHAR(100) NOT NULL,
  ACTION_ENABLED BOOLEAN DEFAULT FALSE,
  IS_DEFAULT_TRAINING BOOLEAN DEFAULT TRUE,
  HELPDESKID BIGINT,
  UNIQUE (MODULENAME, ACTIONNAME)
);

-- training jobs of a module: which requests a model learns from (columns in the order AIUtil reads them)
CREATE TABLE IF NOT EXISTS AI_TrainingJob (
  JOBID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250),
  MODULEID BIGINT REFERENCES AI_Module(MODULEID) ON DELETE CASCADE,
  DURATION INTEGER,
  DURATIONTYPE VARCHAR(50),
  FROMDATE BIGINT,
  TODATE BIGINT,
  ROWS BIGINT,
  FROMID BIGINT,
  TOID BIGINT
);

-- one run of a training job
CREATE TABLE IF NOT EXISTS AI_TrainingDetail (
  TRAININGID BIGSERIAL PRIMARY KEY,
  JOBID BIGINT REFERENCES AI_TrainingJob(JOBID) ON DELETE CASCADE,
  OPERATION VARCHAR(50),
  STATUS VARCHAR(50),
  RECORD_COUNT BIGINT,
  FIRST_RECORD BIGINT,
  LAST_RECORD BIGINT,
  ACCURACY INTEGER,
  START_TIME BIGINT,
  END_TIME BIGINT
);

-- the models trained for a module; the enabled one answers queries
CREATE TABLE IF NOT EXISTS AI_ZIAModel (
  ID BIGSERIAL PRIMARY KEY,
  MODULEID BIGINT REFERENCES AI_Module(MODULEID) ON DELETE CASCADE,
  MODELID VARCHAR(250),
  ENABLED BOOLEAN DEFAULT FALSE,
  TRAININGID BIGINT REFERENCES AI_TrainingDetail(TRAININGID) ON DELETE SET NULL,
  ACCURACY INTEGER,
  LASTUPDATETIME BIGINT,
  LASTUPDATEDBY BIGINT
);

-- the default (shipped) model of a module (com.adventnet.helpdesk.AI_DEFAULTMODEL)
CREATE TABLE IF NOT EXISTS AI_DefaultModel (
  ID BIGSERIAL PRIMARY KEY,
  MODULEID BIGINT REFERENCES AI_Module(MODULEID) ON DELETE CASCADE,
  MODELID VARCHAR(250),
  TRAININGID BIGINT,
  ACCURACY INTEGER,
  LASTUPDATETIME BIGINT,
  LASTUPDATEDBY BIGINT
);

-- the training job a scheduled task runs (com.adventnet.helpdesk.AI_TASK_INPUT)
CREATE TABLE IF NOT EXISTS AI_Task_Input (
  INSTANCE_ID BIGINT PRIMARY KEY REFERENCES Task_Input(INSTANCE_ID) ON DELETE CASCADE,
  JOBID BIGINT REFERENCES AI_TrainingJob(JOBID) ON DELETE CASCADE,
  HELPDESKID BIGINT
);

-- the AI actions the product offers, off until an administrator turns them on
INSERT INTO AI_Module (MODULENAME, ACTIONNAME, ACTION_ENABLED, IS_DEFAULT_TRAINING) VALUES
  ('general', 'approvalprediction', FALSE, TRUE)
  ON CONFLICT DO NOTHING;

-- the daily AI runs (TrainingScheduler binds them once a model is trained): accuracy at 02:00,
-- update (retraining) at 03:00
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('AIAccuracyTemplate', 'com.calvodex.servicedesk.sdpai.task.AIAccuracyTask'),
  ('AIUpdateTemplate', 'com.calvodex.servicedesk.sdpai.task.AIUpdateTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES
  ('AIAccuracySchedule', 'Enabled'), ('AIUpdateSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Calendar (SCHEDULE_ID, REPEAT_FREQUENCY, TIME_OF_DAY, UNIT_OF_TIME)
  SELECT s.SCHEDULE_ID, 'Daily', c.T, 'seconds' FROM Schedule s JOIN (VALUES
    ('AIAccuracySchedule', 7200), ('AIUpdateSchedule', 10800)
  ) AS c(NAME, T) ON c.NAME = s.SCHEDULE_NAME
  ON CONFLICT DO NOTHING;
