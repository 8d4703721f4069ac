-- A meeting as the gateway copies it to an added invitee (PersistenceHandler.addInvitee): its
-- reminder is read and stored as a number, and its password, which the host's booking does not
-- set, is the "public" one MeetingBean.addMeeting gives every meeting.
DO $$ BEGIN IF (SELECT data_type FROM information_schema.columns WHERE table_name = 'mcsystems' AND column_name = 'reminder') = 'boolean' THEN ALTER TABLE McSystems ALTER COLUMN REMINDER DROP DEFAULT; ALTER TABLE McSystems ALTER COLUMN REMINDER TYPE INTEGER USING REMINDER::int; ALTER TABLE McSystems ALTER COLUMN REMINDER SET DEFAULT 0; END IF; END $$;
ALTER TABLE McSystems ALTER COLUMN PASSWORD SET DEFAULT 'public';
