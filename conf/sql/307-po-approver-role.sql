-- the role of the purchase orders' approvers (SDApprovePO: the order form offers its holders as approvers,
-- POUtil.getPOApproverDetails); the administrator holds it, as his role (SDAdmin) implies it
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION) SELECT 'SDApprovePO', 1, 'Approve purchase orders'
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole r WHERE r.NAME = 'SDApprovePO');
-- under the service whose roles the technician's form offers (ServiceDeskUtil.getAaaServiceID)
UPDATE AaaRole SET SERVICE_ID = s.SERVICE_ID FROM AaaService s WHERE s.NAME = 'AdventNetSupportCenter' AND AaaRole.NAME = 'SDApprovePO';
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r WHERE a.NAME = 'SDAdmin' AND r.NAME = 'SDApprovePO'
  ON CONFLICT DO NOTHING;
INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID)
  SELECT 1, r.ROLE_ID FROM AaaRole r WHERE r.NAME = 'SDApprovePO'
  ON CONFLICT DO NOTHING;
