-- The approval prediction's settings (AI_Properties, which AIUtil.getAIProperty reads): how many
-- trained models are kept (deleteOldModels), how many requests a training job takes
-- (AIConfigUtil), the training schedule's time of day (HH:MM) and its interval in days.
-- Run by the start at every start.

INSERT INTO AI_Properties (PROPNAME, PROPVALUE) VALUES
  ('max_models', '5'),
  ('max_limit_create', '500'),
  ('preferred_schedule_time', '02:00'),
  ('update_schedule_interval', '7')
ON CONFLICT (PROPNAME) DO NOTHING;
