-- MSP chain: tables the knowledge-base topics, projects of accounts and the
-- incoming mail settings use that no earlier file defines.

-- Support groups (QueueDefinition) a topic or a solution is given to; none: everyone sees it.
CREATE TABLE IF NOT EXISTS TopicQueueMapping (
  MAPPINGID BIGSERIAL PRIMARY KEY,
  QUEUEID BIGINT,
  TOPICID BIGINT REFERENCES KB_Topics (TOPICID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS SolutionQueueMapping (
  MAPPINGID BIGSERIAL PRIMARY KEY,
  QUEUEID BIGINT,
  SOLUTIONID BIGINT REFERENCES Solution (SOLUTIONID) ON DELETE CASCADE
);
-- A topic given to support groups (TopicQueueMapping) is shown only to their technicians.
ALTER TABLE KB_Topics ADD COLUMN IF NOT EXISTS HAS_SUPPORT_GROUP BOOLEAN DEFAULT FALSE;

-- The account (AccountDefinition.ORG_ID) a project is done for (MSP edition).
CREATE TABLE IF NOT EXISTS ProjectAccMapping (
  PROJECTID BIGINT PRIMARY KEY REFERENCES ProjectDetails (PROJECTID) ON DELETE CASCADE,
  ACCOUNTID BIGINT
);

-- The Exchange (EWS) server requests are fetched from, instead of the POP/IMAP server.
CREATE TABLE IF NOT EXISTS IncomingEWSServer (
  ID BIGSERIAL PRIMARY KEY,
  SERVERURL VARCHAR(500),
  EMAILID VARCHAR(250),
  USERNAME VARCHAR(250),
  USERPWD VARCHAR(500),
  ISENABLED BOOLEAN DEFAULT FALSE,
  ISRUNNING BOOLEAN DEFAULT FALSE,
  HELPDESKID BIGINT
);
