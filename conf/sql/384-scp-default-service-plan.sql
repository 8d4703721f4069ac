-- The support-center edition's default service plan (SCPBillingUtil: markAsDefaultSP, getDefaultServicePlanId;
-- the service plans' API refuses to delete it, SCPServicePlanHandler).
ALTER TABLE ServicePlan ADD COLUMN IF NOT EXISTS ISDEFAULT BOOLEAN DEFAULT FALSE;
