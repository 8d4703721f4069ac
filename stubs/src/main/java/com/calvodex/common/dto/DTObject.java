// Stand-in for the maker's common library (no registry serves it): the outcome of a validation, a
// status code (200 success), a message and the i18n key of the message.
package com.calvodex.common.dto;

import java.io.Serializable;

public class DTObject implements Serializable {

	public int statusCode;
	public String message;
	public String i18nKey;
}
