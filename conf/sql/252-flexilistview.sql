-- The flexible list views (FlexiListUtil.getAllFlexiViews): the views whose users' personalization
-- the support page flexilistview/removepersonalize.jsp lists, by VIEWID with their DISPLAYNAME.
CREATE TABLE IF NOT EXISTS FlexiViews (
  VIEWID BIGSERIAL PRIMARY KEY,
  DISPLAYNAME VARCHAR(250)
);
