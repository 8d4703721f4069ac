-- A solution approved or rejected from its page (SolutionAction's approval actions,
-- ServiceDeskUtil.updateSolutionComments): the status it is given, and each change of its
-- approval status with the approver's comments (Sol_CommentHistory; the submission for
-- approval, NotificationFactory, writes there too).
INSERT INTO Sol_StatusDefinition (STATUSNAME) VALUES ('Rejected') ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS Sol_CommentHistory (
  COMMENTID BIGSERIAL PRIMARY KEY,
  SOLUTIONID BIGINT REFERENCES Solution (SOLUTIONID) ON DELETE CASCADE,
  UPDATEDBY BIGINT,
  STATUSID BIGINT REFERENCES Sol_StatusDefinition (STATUSID),
  COMMENTS TEXT,
  UPDATEDTIME BIGINT,
  OPERATION VARCHAR(250)
);
