/*
 * Adds no members, so all of its properties and behaviour come from FDConfirmAssetImportForm,
 * which it extends.
 */
package com.adventnet.servicedesk.asset.form;

import com.adventnet.facilities.asset.form.FDConfirmAssetImportForm;

public class ConfirmAssetImportForm extends FDConfirmAssetImportForm
{
}
