-- A technician's configuration item (CI type Technician, under User and People), as the requester's
-- (361): the bill rules' match (CriteriaBasedBillingUtil.getWorkOrderPersonality) joins the request's
-- technician's CI to this table, and a technician's additional fields are its columns.
CREATE TABLE IF NOT EXISTS Technician (CIID BIGINT PRIMARY KEY REFERENCES CI (CIID) ON DELETE CASCADE);
UPDATE CIType SET TABLENAME = 'Technician' WHERE TYPENAME = 'Technician' AND TABLENAME IS NULL;
