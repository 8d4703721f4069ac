/*
 * Adds the product page's cost, depreciation, attachment, part number and additional-field inputs
 * to the facilities product form it extends, so one bean carries both sets of properties to the
 * action. Struts fills each property from the request parameter matching its name.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.facilities.setup.form.FDProductDefForm;

import java.util.HashMap;

/**
 * Form of the product page: the facilities product bean plus the product's cost and images, its
 * depreciation (type, percentages, salvage value, useful life and whether it changed), the attachments
 * added and removed, the purchase-order part number choice and the additional fields' values.
 */
public class ProductDefForm extends FDProductDefForm
{
	/**
	 * The only numeric property. The depreciation figures below stay as the strings sent, while
	 * cost is a Double that is null until set and otherwise holds a number rather than text.
	 */
	private Double cost;
	private String[] images;
	private String depreciationTypeId;
	private String declinePercent;
	private String depreciationPercent;
	private String salvageValue;
	private String usefulLife;
	/**
	 * A string flag, not a boolean, so callers compare its text; it is null when the page sent no
	 * such parameter.
	 */
	private String isDepreciationUpdated;
	private String modifyPOPartNo;
	/**
	 * attachmentsNames and attachmentsSizes are separate arrays. An index describes one attachment
	 * in both only if the page sends them in the same order, and nothing here checks that their
	 * lengths match.
	 */
	private String[] attachmentsNames;
	private String[] attachmentsSizes;
	/**
	 * Null on a fresh form when nothing was marked for removal, since no such parameter is sent
	 * then.
	 */
	private String[] toBeDeletedAttachments;
	/**
	 * A raw HashMap with no key or value types, so callers cast what they take out. It is null
	 * until setUdfMap is called, because the field has no initial value.
	 */
	private HashMap udfMap;

	public Double getCost()
	{
		return cost;
	}

	public void setCost(Double cost)
	{
		this.cost = cost;
	}

	/**
	 * Returns the stored array itself, so any change a caller makes to its elements shows in the
	 * form.
	 */
	public String[] getImages()
	{
		return images;
	}

	public void setImages(String[] images)
	{
		this.images = images;
	}

	public String getDepreciationTypeId()
	{
		return depreciationTypeId;
	}

	public void setDepreciationTypeId(String depreciationTypeId)
	{
		this.depreciationTypeId = depreciationTypeId;
	}

	public String getDeclinePercent()
	{
		return declinePercent;
	}

	public void setDeclinePercent(String declinePercent)
	{
		this.declinePercent = declinePercent;
	}

	public String getDepreciationPercent()
	{
		return depreciationPercent;
	}

	public void setDepreciationPercent(String depreciationPercent)
	{
		this.depreciationPercent = depreciationPercent;
	}

	public String getSalvageValue()
	{
		return salvageValue;
	}

	public void setSalvageValue(String salvageValue)
	{
		this.salvageValue = salvageValue;
	}

	public String getUsefulLife()
	{
		return usefulLife;
	}

	public void setUsefulLife(String usefulLife)
	{
		this.usefulLife = usefulLife;
	}

	public String getIsDepreciationUpdated()
	{
		return isDepreciationUpdated;
	}

	public void setIsDepreciationUpdated(String isDepreciationUpdated)
	{
		this.isDepreciationUpdated = isDepreciationUpdated;
	}

	public String getModifyPOPartNo()
	{
		return modifyPOPartNo;
	}

	public void setModifyPOPartNo(String modifyPOPartNo)
	{
		this.modifyPOPartNo = modifyPOPartNo;
	}

	public String[] getAttachmentsNames()
	{
		return attachmentsNames;
	}

	public void setAttachmentsNames(String[] attachmentsNames)
	{
		this.attachmentsNames = attachmentsNames;
	}

	public String[] getAttachmentsSizes()
	{
		return attachmentsSizes;
	}

	public void setAttachmentsSizes(String[] attachmentsSizes)
	{
		this.attachmentsSizes = attachmentsSizes;
	}

	public String[] getToBeDeletedAttachments()
	{
		return toBeDeletedAttachments;
	}

	public void setToBeDeletedAttachments(String[] toBeDeletedAttachments)
	{
		this.toBeDeletedAttachments = toBeDeletedAttachments;
	}

	public HashMap getUdfMap()
	{
		return udfMap;
	}

	public void setUdfMap(HashMap udfMap)
	{
		this.udfMap = udfMap;
	}
}
