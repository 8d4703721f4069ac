/*
 * Holds, as plain strings, a source file's name, path and encoding together with product, pricing,
 * warranty, description and cudf_* values. Callers fill and read these through the getters and
 * setters. populateFormValues first restores a copy of this form kept in the HTTP session under
 * "ConfirmProductImport", then hands over to the UDFForm population step. The result is that
 * values stored in the session carry over into this instance before the superclass runs.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.servicedesk.UDFForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;

/**
 * UDFForm supplies the populateFormValues extended below. BeanUtils copying also covers properties
 * inherited from it, since it works on every readable and writable bean property of both objects.
 */
public class ConfirmProductImportForm extends UDFForm {

    /**
     * These three describe the uploaded source file. They stay null until set, and nothing here
     * checks that the path exists or that the encoding name is valid.
     */
    String fileName = null;
  String filePath = null;
  String fileEncoding = null;
    /**
     * From here on every value is kept as raw text, including numbers and dates such as unitPrice,
     * discount or saleDate. Parsing and range checks must happen wherever the values are read, and
     * each field is null until set.
     */
    String custName = null;
    String product = null;
    String productType = null;
    String saleDate = null;
    String dateForm = null;
    String warrantyYears = null;
    String warrantyMonths = null;
    String unitNum = null;
    String unitPrice = null;
    String discount = null;
    String taxRate = null;
    String netPrice = null;
    String desc = null;
    /**
     * Twelve character slots, cudf_char1 to cudf_char12, each with its own accessor pair. A
     * thirteenth slot would need a field plus a matching getter and setter before BeanUtils could
     * copy it.
     */
    String cudf_char1 = null;
    String cudf_char2 = null;
    String cudf_char3 = null;
    String cudf_char4 = null;
    String cudf_char5 = null;
    String cudf_char6 = null;
    String cudf_char7 = null;
    String cudf_char8 = null;
    String cudf_char9 = null;
    String cudf_char10 = null;
    String cudf_char11 = null;
    String cudf_char12 = null;
    /**
     * Four long slots that are still stored as strings, so a value such as "12x" is accepted here
     * unchanged.
     */
    String cudf_long1 = null;
    String cudf_long2 = null;
    String cudf_long3 = null;
    String cudf_long4 = null;
    /**
     * Four date slots. Each cudf_dateN has a companion cudf_dateN_fmt just below that holds a
     * separate string for the same index.
     */
    String cudf_date1 = null;
    String cudf_date2 = null;
    String cudf_date3 = null;
    String cudf_date4 = null;
    /**
     * Each format string is independent of its date: nothing here requires a format when a date is
     * set, or the other way round.
     */
    String cudf_date1_fmt = null;
    String cudf_date2_fmt = null;
    String cudf_date3_fmt = null;
    String cudf_date4_fmt = null;
    /**
     * step and importData are stored like every other field. Any meaning given to their values
     * lies with the code that sets and reads them.
     */
    String cdesc = null;
    String step = null;
    String importData = null;
    
    /**
     * Every accessor pair stores or returns its field with no conversion or check. BeanUtils
     * matches properties by these getX and setX names, so renaming one silently drops that value
     * from the session copy in populateFormValues.
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    public String getFileName()
    {
        return this.fileName;
    }
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    public String getFilePath()
    {
        return this.filePath;
    }
    public void setFileEncoding(String fileEncoding)
    {
        this.fileEncoding = fileEncoding;
    }
    public String getFileEncoding()
    {
        return this.fileEncoding;
    }
    public void setCustName(String custName)
    {
        this.custName = custName;
    }
    public String getCustName()
    {
        return this.custName;
    }
    public void setProduct(String product)
    {
        this.product = product;
    }
    public String getProduct()
    {
        return this.product;
    }
    public void setProductType(String productType)
    {
        this.productType = productType;
    }
    public String getProductType()
    {
        return this.productType;
    }
    public void setSaleDate(String saleDate)
    {
        this.saleDate = saleDate;
    }
    public String getSaleDate()
    {
        return this.saleDate;
    }
    public void setDateForm(String dateForm)
    {
        this.dateForm = dateForm;
    }
    public String getDateForm()
    {
        return this.dateForm;
    }
    public void setWarrantyYears(String warrantyYears)
    {
        this.warrantyYears = warrantyYears;
    }
    public String getWarrantyYears()
    {
        return this.warrantyYears;
    }
    public void setWarrantyMonths(String warrantyMonths)
    {
        this.warrantyMonths = warrantyMonths;
    }
    public String getWarrantyMonths()
    {
        return this.warrantyMonths;
    }
    public void setUnitNum(String unitNum)
    {
        this.unitNum = unitNum;
    }
    public String getUnitNum()
    {
        return this.unitNum;
    }
    public void setUnitPrice(String unitPrice)
    {
        this.unitPrice = unitPrice;
    }
    public String getUnitPrice()
    {
        return this.unitPrice;
    }
    
    public void setDiscount(String discount)
    {
        this.discount = discount;
    }
    public String getDiscount()
    {
        return this.discount;
    }
    
    public void setTaxRate(String taxRate)
    {
        this.taxRate = taxRate;
    }
    public String getTaxRate()
    {
        return this.taxRate;
    }
    public void setNetPrice(String netPrice)
    {
        this.netPrice = netPrice;
    }
    public String getNetPrice()
    {
        return this.netPrice;
    }
    public void setDesc(String desc)
    {
        this.desc = desc;
    }
    public String getDesc()
    {
        return this.desc;
    }
    public void setCudf_char1(String cudf_char1)
    {
        this.cudf_char1 = cudf_char1;
    }
    public String getCudf_char1()
    {
        return this.cudf_char1;
    }
    public void setCudf_char2(String cudf_char2)
    {
        this.cudf_char2 = cudf_char2;
    }
    public String getCudf_char2()
    {
        return this.cudf_char2;
    }
    public void setCudf_char3(String cudf_char3)
    {
        this.cudf_char3 = cudf_char3;
    }
    public String getCudf_char3()
    {
        return this.cudf_char3;
    }
    public void setCudf_char4(String cudf_char4)
    {
        this.cudf_char4 = cudf_char4;
    }
    public String getCudf_char4()
    {
        return this.cudf_char4;
    }
    public void setCudf_char5(String cudf_char5)
    {
        this.cudf_char5 = cudf_char5;
    }
    public String getCudf_char5()
    {
        return this.cudf_char5;
    }
    public void setCudf_char6(String cudf_char6)
    {
        this.cudf_char6 = cudf_char6;
    }
    public String getCudf_char6()
    {
        return this.cudf_char6;
    }
    public void setCudf_char7(String cudf_char7)
    {
        this.cudf_char7 = cudf_char7;
    }
    public String getCudf_char7()
    {
        return this.cudf_char7;
    }
    public void setCudf_char8(String cudf_char8)
    {
        this.cudf_char8 = cudf_char8;
    }
    public String getCudf_char8()
    {
        return this.cudf_char8;
    }
    public void setCudf_char9(String cudf_char9)
    {
        this.cudf_char9 = cudf_char9;
    }
    public String getCudf_char9()
    {
        return this.cudf_char9;
    }
    public void setCudf_char10(String cudf_char10)
    {
        this.cudf_char10 = cudf_char10;
    }
    public String getCudf_char10()
    {
        return this.cudf_char10;
    }
    public void setCudf_char11(String cudf_char11)
    {
        this.cudf_char11 = cudf_char11;
    }
    public String getCudf_char11()
    {
        return this.cudf_char11;
    }
    public void setCudf_char12(String cudf_char12)
    {
        this.cudf_char12 = cudf_char12;
    }
    public String getCudf_char12()
    {
        return this.cudf_char12;
    }
    public void setCudf_long1(String cudf_long1)
    {
        this.cudf_long1 = cudf_long1;
    }
    public String getCudf_long1()
    {
        return this.cudf_long1;
    }
    public void setCudf_long2(String cudf_long2)
    {
        this.cudf_long2 = cudf_long2;
    }
    public String getCudf_long2()
    {
        return this.cudf_long2;
    }
    public void setCudf_long3(String cudf_long3)
    {
        this.cudf_long3 = cudf_long3;
    }
    public String getCudf_long3()
    {
        return this.cudf_long3;
    }
    public void setCudf_long4(String cudf_long4)
    {
        this.cudf_long4 = cudf_long4;
    }
    public String getCudf_long4()
    {
        return this.cudf_long4;
    }
    public void setCudf_date1(String cudf_date1)
    {
        this.cudf_date1 = cudf_date1;
    }
    public String getCudf_date1()
    {
        return this.cudf_date1;
    }
    public void setCudf_date2(String cudf_date2)
    {
        this.cudf_date2 = cudf_date2;
    }
    public String getCudf_date2()
    {
        return this.cudf_date2;
    }
    public void setCudf_date3(String cudf_date3)
    {
        this.cudf_date3 = cudf_date3;
    }
    public String getCudf_date3()
    {
        return this.cudf_date3;
    }
    public void setCudf_date4(String cudf_date4)
    {
        this.cudf_date4 = cudf_date4;
    }
    public String getCudf_date4()
    {
        return this.cudf_date4;
    }
    public void setCdesc(String cdesc)
    {
        this.cdesc = cdesc;
    }
    public String getCdesc()
    {
        return this.cdesc;
    }
    public void setStep(String step)
    {
        this.step = step;
    }
    public String getStep()
    {
        return this.step;
    }
    public void setImportData(String importData)
    {
        this.importData = importData;
    }
    public String getImportData()
    {
        return this.importData;
    }
    

  /**
   * @return the cudf_date1_fmt
   */
  public String getCudf_date1_fmt() {
    return cudf_date1_fmt;
  }

  /**
   * @param cudf_date1_fmt the cudf_date1_fmt to set
   */
  public void setCudf_date1_fmt(String cudf_date1_fmt) {
    this.cudf_date1_fmt = cudf_date1_fmt;
  }

  /**
   * @return the cudf_date2_fmt
   */
  public String getCudf_date2_fmt() {
    return cudf_date2_fmt;
  }

  /**
   * @param cudf_date2_fmt the cudf_date2_fmt to set
   */
  public void setCudf_date2_fmt(String cudf_date2_fmt) {
    this.cudf_date2_fmt = cudf_date2_fmt;
  }

  /**
   * @return the cudf_date3_fmt
   */
  public String getCudf_date3_fmt() {
    return cudf_date3_fmt;
  }

  /**
   * @param cudf_date3_fmt the cudf_date3_fmt to set
   */
  public void setCudf_date3_fmt(String cudf_date3_fmt) {
    this.cudf_date3_fmt = cudf_date3_fmt;
  }

  /**
   * @return the cudf_date4_fmt
   */
  public String getCudf_date4_fmt() {
    return cudf_date4_fmt;
  }

  /**
   * @param cudf_date4_fmt the cudf_date4_fmt to set
   */
  public void setCudf_date4_fmt(String cudf_date4_fmt) {
    this.cudf_date4_fmt = cudf_date4_fmt;
  }

    /**
     * Restores session-held values, then lets UDFForm populate. Any exception from BeanUtils, the
     * cast or the superclass propagates, since the method declares Exception.
     */
    public void populateFormValues(HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        // request.getSession() creates a session when none exists, so this check never fails for
        // lack of a session. When the attribute is absent the copy is skipped and only the
        // superclass step runs.
        if(request.getSession().getAttribute("ConfirmProductImport")!=null)
        {
            // copyProperties copies each readable property of the session object onto the
            // same-named writable property here, overwriting current values. The cast throws
            // ClassCastException if the attribute holds another type.
            BeanUtils.copyProperties(this,(ConfirmProductImportForm)request.getSession().getAttribute("ConfirmProductImport"));
        }
        // Runs after the copy, so wherever the superclass assigns a property that was also copied,
        // its value is applied last.
        super.populateFormValues(request,response);
    }
    
}
