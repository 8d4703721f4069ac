-- The MySQL functions the help-desk reports' SQL calls (RequestSummaryAction: the requests of a
-- technician, category, priority or mode by day, DATE_FORMAT(FROM_DAYS(TO_DAYS(FROM_UNIXTIME(time /
-- 1000))), '%e %b %Y')), for PostgreSQL: FROM_UNIXTIME gives the time of seconds since 1970, TO_DAYS a
-- day's number and FROM_DAYS its day back, DATE_FORMAT writes a time by MySQL's format letters.
-- Run by the start at every start.
CREATE OR REPLACE FUNCTION FROM_UNIXTIME(seconds DOUBLE PRECISION) RETURNS TIMESTAMP AS $$
  SELECT to_timestamp(seconds)::TIMESTAMP
$$ LANGUAGE SQL IMMUTABLE;
CREATE OR REPLACE FUNCTION TO_DAYS(t TIMESTAMP) RETURNS INTEGER AS $$
  SELECT (t::DATE - DATE '0001-01-01') + 366
$$ LANGUAGE SQL IMMUTABLE;
CREATE OR REPLACE FUNCTION FROM_DAYS(n INTEGER) RETURNS DATE AS $$
  SELECT DATE '0001-01-01' + (n - 366)
$$ LANGUAGE SQL IMMUTABLE;
-- (DATE_FORMAT: each of MySQL's format letters becomes to_char's, the other text as it is)
CREATE OR REPLACE FUNCTION DATE_FORMAT(t TIMESTAMP, format TEXT) RETURNS TEXT AS $$
  SELECT to_char(t, replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(format, '%D', 'FMDDth'), '%e', 'FMDD'), '%d', 'DD'), '%b', 'Mon'), '%M', 'FMMonth'), '%m', 'MM'), '%c', 'FMMM'), '%Y', 'YYYY'), '%y', 'YY'), '%a', 'Dy'), '%W', 'FMDay'), '%j', 'DDD'), '%H', 'HH24'), '%k', 'FMHH24'), '%h', 'HH12'), '%i', 'MI'), '%s', 'SS'), '%p', 'AM'))
$$ LANGUAGE SQL IMMUTABLE;
