-- The purchase module's vendor services (the admin home's vendorServices link, VendorServices.do,
-- VendorServicesAction over VendorServicesUtil): the service types, and the services each of a type,
-- with a GL code, a part number and a description; a deleted service is only marked (ISDELETED).
-- A name taken is refused (the action answers its duplicate-name message).
CREATE TABLE IF NOT EXISTS VendorServicesType (
  VENDORSERVICESTYPEID BIGSERIAL PRIMARY KEY,
  VENDORSERVICESTYPENAME VARCHAR(250) NOT NULL UNIQUE,
  DESCRIPTION VARCHAR(1000)
);

CREATE TABLE IF NOT EXISTS ServiceInfo (
  SERVICEINFOID BIGSERIAL PRIMARY KEY,
  SERVICENAME VARCHAR(250) NOT NULL UNIQUE,
  VENDORSERVICESTYPEID BIGINT REFERENCES VendorServicesType (VENDORSERVICESTYPEID),
  GLCODEID BIGINT,
  PARTNO VARCHAR(250),
  DESCRIPTION VARCHAR(1000),
  ISDELETED BOOLEAN DEFAULT FALSE
);
