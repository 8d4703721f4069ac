-- the users' profile pictures: the folder of a user's picture under fileAttachments
-- (UserProfilePicUtil, /api/v3/profile_pic), and the knowledge base's keyboard shortcuts, on by
-- default in a profile row the picture makes
ALTER TABLE SDUserProfile ADD COLUMN IF NOT EXISTS PROFILE_PIC_PATH VARCHAR(250);
ALTER TABLE SDUserProfile ADD COLUMN IF NOT EXISTS KBSHORTCUTS BOOLEAN;
