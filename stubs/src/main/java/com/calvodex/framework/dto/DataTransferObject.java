// Stand-in for the maker's business framework (no registry serves it): the outcome of a business operation, a status code (200 success) and a message.
package com.calvodex.framework.dto;

import java.io.Serializable;

public class DataTransferObject implements Serializable {

	public Integer statusCode;
	public String message;
}
