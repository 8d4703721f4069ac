-- A change's pages: the new-change form of the header's link (AddNewChange.cc, the page
-- /change/Change.jsp) and a change's page (ChangeDetails.cc?CHANGEID=, the page /change/ChangeDetails.jsp,
-- which notifications and task links open), both run by FDChangeDetailsController: the form posted
-- adds the change or saves its stage. Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('AddNewChange', 'Changes'), ('ChangeDetails', 'Changes')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.U, 'com.adventnet.facilities.change.controller.FDChangeDetailsController' FROM ViewConfiguration v JOIN (VALUES
    ('AddNewChange', '/change/Change.jsp'), ('ChangeDetails', '/change/ChangeDetails.jsp')) AS x (N, U) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;

-- The change types a change may have: a new change of the type Normal is approved at once
-- (FDChangeManagementUtil.setChangeType reads the Normal type's id, and a change cannot be added
-- without it).
INSERT INTO ChangeTypeDefinition (NAME, DESCRIPTION)
SELECT x.N, x.D FROM (VALUES ('Minor', 'A change of little risk'), ('Standard', 'A change done often, in a known way'),
  ('Normal', 'A change approved when it is added'), ('Major', 'A change of great risk')) AS x (N, D)
WHERE NOT EXISTS (SELECT 1 FROM ChangeTypeDefinition c WHERE c.NAME = x.N);

-- The impact a change is added or edited with, and who wrote its impact's details when
-- (FDChangeManagementUtil.addChange, updateChangeDetails).
ALTER TABLE ChangeResolution ADD COLUMN IF NOT EXISTS IMPACTID BIGINT;
ALTER TABLE ChangeResolution ADD COLUMN IF NOT EXISTS IMPACTDESC_ON BIGINT;
ALTER TABLE ChangeResolution ADD COLUMN IF NOT EXISTS IMPACTDESC_BY BIGINT;
