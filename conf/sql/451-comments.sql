-- Comments (CommentUtil: the comment a comment notification job reads, the one it answers) and a
-- task's comments (TaskToComment, which the MSP API's task comments read too). COMMENT is the text
-- with its mentions (<span mention="user id" mention-type="user">), CREATEDTIME in milliseconds.
CREATE TABLE IF NOT EXISTS Comments (
  COMMENTID BIGSERIAL PRIMARY KEY,
  COMMENT TEXT,
  COMMENTOWNER BIGINT REFERENCES AaaUser (USER_ID) ON DELETE SET NULL,
  CREATEDTIME BIGINT,
  PARENTCOMMENTID BIGINT REFERENCES Comments (COMMENTID) ON DELETE SET NULL
);

CREATE TABLE IF NOT EXISTS TaskToComment (
  TASKID BIGINT REFERENCES TaskDetails (TASKID) ON DELETE CASCADE,
  COMMENTID BIGINT REFERENCES Comments (COMMENTID) ON DELETE CASCADE,
  PRIMARY KEY (TASKID, COMMENTID)
);
