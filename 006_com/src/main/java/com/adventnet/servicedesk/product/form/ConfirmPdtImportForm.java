/*
 * Form bean for the confirm step of product import. It holds the stored file's name and encoding,
 * a string each for product, productType, partNo, warYrs, warMts, unitPrice and comments, the udf_
 * fields, date-format strings for the four udf_date fields, and importData. The confirm action
 * reads fileName, fileEncoding and importData and hands the whole form to the CSV import call.
 * populateFormValues first copies properties from a form kept in the session under
 * "ConfirmPdtImport", then runs the parent's population.
 */
package com.adventnet.servicedesk.product.form;

import com.adventnet.servicedesk.UDFForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;

public class ConfirmPdtImportForm extends UDFForm{

    /**
     * All fields are package-private Strings that start as null, and each has a plain getter and
     * setter, so BeanUtils.copyProperties in populateFormValues can reach every one by property
     * name.
     */
    String fileName = null;
    String filePath = null;
    String fileEncoding = null;
    String product = null;
    String productType = null;
    String partNo = null;
    String warYrs = null;
    String warMts = null;
    String unitPrice = null;
    String comments = null;

    /**
     * These names share the udf_ prefix that the confirm action uses to pick request parameters
     * for the form's udf map on its first pass.
     */
    String udf_char1 = null;
    String udf_char2 = null;
    String udf_char3 = null;
    String udf_char4 = null;
    String udf_char5 = null;
    String udf_char6 = null;
    String udf_char7 = null;
    String udf_char8 = null;
    String udf_char9 = null;
    String udf_char10 = null;
    String udf_char11 = null;
    String udf_char12 = null;
    /**
     * The udf_long values are held as strings like every other field, so this form does no number
     * parsing or checking.
     */
    String udf_long1 = null;
    String udf_long2 = null;
    String udf_long3 = null;
    String udf_long4 = null;
    String udf_date1 = null;
    String udf_date2 = null;
    String udf_date3 = null;
    String udf_date4 = null;

    /**
     * Each _fmt field pairs by name with the udf_date field of the same number, e.g. udf_date2_fmt
     * with udf_date2.
     */
    String udf_date1_fmt = null;
    String udf_date2_fmt = null;
    String udf_date3_fmt = null;
    String udf_date4_fmt = null;

    String step = null;

    /**
     * Decides which branch the confirm action takes. Null means gather the udf_ parameters and
     * show the confirmation page; non-null means run the import. The action sets it back to null
     * after an import that did not throw.
     */
    String importData = null;


    public ConfirmPdtImportForm(){
    }
    /**
     * The confirm action does not use this value raw: it strips traversal characters first and
     * then joins the result to the csv folder path.
     */
    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    public String getFileName(){
        return this.fileName;
    }
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }
    public String getFilePath(){
        return this.filePath;
    }
    /**
     * Passed unchanged to the CSV import call as the encoding to read the stored file with.
     */
    public void setFileEncoding(String fileEncoding){
        this.fileEncoding = fileEncoding;
    }
    public String getFileEncoding(){
        return this.fileEncoding;
    }
    public void setProduct(String product){
        this.product = product;
    }
    public String getProduct(){
        return this.product;
    }
    public  void setProductType(String productType){
        this.productType = productType;
    }
    public  String getProductType(){
        return this.productType;
    }
    public void setPartNo(String partNo){
        this.partNo = partNo;
    }
    public String getPartNo(){
        return this.partNo;
    }
    public void setWarYrs(String warYrs){
        this.warYrs = warYrs;
    }
    public String getWarYrs(){
        return this.warYrs;
    }
    public void setWarMts(String warMts){
        this.warMts = warMts;
    }
    public String getWarMts(){
        return this.warMts;
    }
    public void setUnitPrice(String unitPrice){
        this.unitPrice = unitPrice;
    }
    public String getUnitPrice(){
        return this.unitPrice;
    }
    public void setComments(String comments){
        this.comments = comments;
    }
    public String getComments(){
        return this.comments;
    }
    public void setUdf_char1(String udf_char1){
        this.udf_char1 = udf_char1;
    }
    public String getUdf_char1(){
        return this.udf_char1;
    }
    public void setUdf_char2(String udf_char2){
        this.udf_char2 = udf_char2;
    }
    public String getUdf_char2(){
        return this.udf_char2;
    }
    public void setUdf_char3(String udf_char3){
        this.udf_char3 = udf_char3;
    }
    public String getUdf_char3(){
        return this.udf_char3;
    }
    public void setUdf_char4(String udf_char4){
        this.udf_char4 = udf_char4;
    }
    public String getUdf_char4(){
        return this.udf_char4;
    }
    public void setUdf_char5(String udf_char5){
        this.udf_char5 = udf_char5;
    }
    public String getUdf_char5(){
        return this.udf_char5;
    }
    public void setUdf_char6(String udf_char6){
        this.udf_char6 = udf_char6;
    }
    public String getUdf_char6(){
        return this.udf_char6;
    }
    public void setUdf_char7(String udf_char7){
        this.udf_char7 = udf_char7;
    }
    public String getUdf_char7(){
        return this.udf_char7;
    }
    public void setUdf_char8(String udf_char8){
        this.udf_char8 = udf_char8;
    }
    public String getUdf_char8(){
        return this.udf_char8;
    }
    public void setUdf_char9(String udf_char9){
        this.udf_char9 = udf_char9;
    }
    public String getUdf_char9(){
        return this.udf_char9;
    }
    public void setUdf_char10(String udf_char10){
        this.udf_char10 = udf_char10;
    }
    public String getUdf_char10(){
        return this.udf_char10;
    }
    public void setUdf_char11(String udf_char11){
        this.udf_char11 = udf_char11;
    }
    public String getUdf_char11(){
        return this.udf_char11;
    }
    public void setUdf_char12(String udf_char12){
        this.udf_char12 = udf_char12;
    }
    public String getUdf_char12(){
        return this.udf_char12;
    }
    public void setUdf_long1(String udf_long1){
        this.udf_long1 = udf_long1;
    }
    public String getUdf_long1(){
        return this.udf_long1;
    }
    public void setUdf_long2(String udf_long2){
        this.udf_long2 = udf_long2;
    }
    public String getUdf_long2(){
        return this.udf_long2;
    }
    public void setUdf_long3(String udf_long3){
        this.udf_long3 = udf_long3;
    }
    public String getUdf_long3(){
        return this.udf_long3;
    }
    public void setUdf_long4(String udf_long4){
        this.udf_long4 = udf_long4;
    }
    public String getUdf_long4(){
        return this.udf_long4;
    }
    public  void setUdf_date1(String udf_date1){
        this.udf_date1 = udf_date1;
    }
    public  String getUdf_date1(){
        return this.udf_date1;
    }
    public  void setUdf_date2(String udf_date2){
        this.udf_date2 = udf_date2;
    }
    public  String getUdf_date2(){
        return this.udf_date2;
    }
    public  void setUdf_date3(String udf_date3){
        this.udf_date3 = udf_date3;
    }
    public  String getUdf_date3(){
        return this.udf_date3;
    }
    public  void setUdf_date4(String udf_date4){
        this.udf_date4 = udf_date4;
    }
    public  String getUdf_date4(){
        return this.udf_date4;
    }
    public void setStep(String step){
       this.step = step;
    }
    public String getStep(){
    return this.step;
    }
    public void setImportData(String importData){
       this.importData = importData;
    }
    public  String getImportData(){
    return this.importData;
    }
   public void setUdf_date1_fmt(String udf_date1_fmt){
        this.udf_date1_fmt = udf_date1_fmt;
    }
    public  String getUdf_date1_fmt(){
        return this.udf_date1_fmt;
    }
    public  void setUdf_date2_fmt(String udf_date2_fmt){
        this.udf_date2_fmt = udf_date2_fmt;
    }
    public  String getUdf_date2_fmt(){
        return this.udf_date2_fmt;
    }
    public  void setUdf_date3_fmt(String udf_date3_fmt){
        this.udf_date3_fmt = udf_date3_fmt;
    }
    public  String getUdf_date3_fmt(){
        return this.udf_date3_fmt;
    }
    public  void setUdf_date4_fmt(String udf_date4_fmt){
        this.udf_date4_fmt = udf_date4_fmt;
    }
    public String getUdf_date4_fmt(){
        return this.udf_date4_fmt;
    }

    /**
     * The session copy runs first and super.populateFormValues second, so anything the parent step
     * writes is applied after the copied session values and can overwrite them.
     */
    public void populateFormValues(HttpServletRequest request,HttpServletResponse response)throws Exception{

        // With no session attribute, the copy is skipped and only the parent step runs; an
        // attribute of another type makes the cast throw ClassCastException.
        if(request.getSession().getAttribute("ConfirmPdtImport") != null){
            // The destination comes first and the source second, so properties flow from the
            // session form into this instance, not the other way.
            BeanUtils.copyProperties(this,(ConfirmPdtImportForm) request.getSession().getAttribute("ConfirmPdtImport"));
        }
        super.populateFormValues(request, response);
    }
}
