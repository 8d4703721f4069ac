-- A trained model goes with its training: the approval prediction keeps its newest models
-- (AIUtil.deleteOldModels deletes the training details of the others, AI_TrainingDetail, and
-- their output folders), so a model row is removed with its training rather than left without
-- one (which the next pruning cannot compare). Run by the start at every start.
ALTER TABLE AI_ZIAModel DROP CONSTRAINT IF EXISTS ai_ziamodel_trainingid_fkey;
ALTER TABLE AI_ZIAModel ADD CONSTRAINT ai_ziamodel_trainingid_fkey FOREIGN KEY (TRAININGID)
  REFERENCES AI_TrainingDetail (TRAININGID) ON DELETE CASCADE;
-- models an earlier start left without their training
DELETE FROM AI_ZIAModel WHERE TRAININGID IS NULL AND ENABLED IS NOT TRUE;
