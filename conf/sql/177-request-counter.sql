-- What the start's request counter reset (SLAAuditService.resetRequestCounter) reads: the
-- archived requests and conversations, the old request ids of merged conversations, and the
-- framework's sequence state rows (SEQNAME 'WorkOrder.WORKORDERID', 'Conversation.CONVERSATIONID').
-- Keys of this build come from the database's own sequences, which the start moves past the
-- highest key; no row is seeded into SeqGenState, so the reset finds none to raise.
-- Run by the start at every start.

CREATE TABLE IF NOT EXISTS Arc_WorkOrder (
  WORKORDERID BIGINT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS Arc_Conversation (
  CONVERSATIONID BIGINT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS ConversationMergeInfo (
  OLDWOID BIGINT,
  CONVERSATIONID BIGINT
);

CREATE TABLE IF NOT EXISTS SeqGenState (
  SEQNAME VARCHAR(250) PRIMARY KEY,
  CURRENTBATCHEND BIGINT
);
