-- A workstation's owner (SystemInfoOwner) and the requester it is associated with
-- (SystemInfoRequester), which the request forms' requester lookup (SearchUserAction) reads
-- for the requester's workstation, and the owner assignment (AssignOwnerAction,
-- AssociateWorkstationAction) writes.
-- Run by the start at every start.

CREATE TABLE IF NOT EXISTS SystemInfoOwner (
  WORKSTATIONOWNERID BIGSERIAL PRIMARY KEY,
  WORKSTATIONID BIGINT REFERENCES SystemInfo (WORKSTATIONID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS SystemInfoRequester (
  WORKSTATIONOWNERID BIGINT PRIMARY KEY REFERENCES SystemInfoOwner (WORKSTATIONOWNERID) ON DELETE CASCADE,
  ASSOCIATEDOWNERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);
