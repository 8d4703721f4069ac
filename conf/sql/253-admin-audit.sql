-- full JSON of the record at the time of an admin audit entry (the entries and their diffs: 243-sites.sql)
CREATE TABLE IF NOT EXISTS AdminAuditHistoryJson (
  HISTORYID BIGINT PRIMARY KEY REFERENCES AdminAuditHistory(HISTORYID) ON DELETE CASCADE,
  JSONVALUE TEXT
);

-- a training run belongs to a module (TrainingDetail.setModuleId, entity zia_training_detail)
ALTER TABLE AI_TrainingDetail ADD COLUMN IF NOT EXISTS MODULEID BIGINT REFERENCES AI_Module(MODULEID) ON DELETE CASCADE;
