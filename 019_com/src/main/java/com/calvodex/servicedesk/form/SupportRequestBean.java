/*
 * Holds an installation's contact, database, build and license details as plain properties, each
 * read and written through its own getter and setter with no checks between them.
 */
package com.calvodex.servicedesk.form;

/**
 * The installation's details a support request starts with (SupportZipUtil.fillSupportBean fills
 * it, the support request form shows it).
 */
public class SupportRequestBean
{
    private String userName;
    private String email;
    private String mobileNo;
    /**
     * An int, so it reads 0 until set, while every String property reads null until set.
     */
    private int logInUser;
    private String dbName;
    private String dbVersion;
    private String buildNo;
    private String bitNo;
    private String licenseType;
    private String productType;

    public String getUserName() { return userName; }
    /**
     * Each setter stores the value as given, null or empty text included; nothing trims or
     * validates it.
     */
    public void setUserName(String userName) { this.userName = userName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public int getLogInUser() { return logInUser; }
    public void setLogInUser(int logInUser) { this.logInUser = logInUser; }
    public String getDbName() { return dbName; }
    public void setDbName(String dbName) { this.dbName = dbName; }
    public String getDbVersion() { return dbVersion; }
    public void setDbVersion(String dbVersion) { this.dbVersion = dbVersion; }
    public String getBuildNo() { return buildNo; }
    public void setBuildNo(String buildNo) { this.buildNo = buildNo; }
    public String getBitNo() { return bitNo; }
    public void setBitNo(String bitNo) { this.bitNo = bitNo; }
    public String getLicenseType() { return licenseType; }
    public void setLicenseType(String licenseType) { this.licenseType = licenseType; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
}
