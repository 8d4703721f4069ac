// Stand-in for the report service's Java client library (the reporting service's upload client; no
// registry serves it): the base class of the upload tools. The service is a remote one and none is
// reachable from here, so the client signs in to nothing and uploads nothing (CSVUploader).
package com.adventnet.zoho.client.report;

public class BaseClient {
}
