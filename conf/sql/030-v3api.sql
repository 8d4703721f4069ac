-- Tables of the REST API v3 jobs (entities in conf/v3api/entities.json).

-- Priorities of requests (entity "priority", com.adventnet.helpdesk.PRIORITYDEFINITION).
CREATE TABLE IF NOT EXISTS PriorityDefinition (
  PRIORITYID BIGSERIAL PRIMARY KEY,
  PRIORITYNAME VARCHAR(100) NOT NULL,
  PRIORITYCOLOR VARCHAR(50),
  PRIORITYORDER BIGINT,
  PRIORITYDESCRIPTION VARCHAR(250),
  ISDELETED BOOLEAN DEFAULT FALSE,
  DEPARTMENTID BIGINT
);

INSERT INTO PriorityDefinition (PRIORITYID, PRIORITYNAME, PRIORITYCOLOR, PRIORITYORDER, PRIORITYDESCRIPTION, ISDELETED)
VALUES (1, 'Low', '#666666', 1, 'Low priority', FALSE),
       (2, 'Medium', '#006600', 2, 'Medium priority', FALSE),
       (3, 'High', '#ff6600', 3, 'High priority', FALSE),
       (4, 'Urgent', '#ff0000', 4, 'Urgent priority', FALSE)
ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('prioritydefinition', 'priorityid'), GREATEST((SELECT MAX(PRIORITYID) FROM PriorityDefinition), 1000));
