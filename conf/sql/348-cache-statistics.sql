-- The data cache's statistics, which the server's stop stores (CacheStatistics.pushCacheStatisticsDataToDB).
CREATE TABLE IF NOT EXISTS CacheStatistics (
  PUSHEDTIME BIGINT,
  SUMMARY TEXT
);
