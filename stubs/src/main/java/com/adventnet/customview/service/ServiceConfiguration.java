// Stand-in for the maker's custom view framework (no registry serves it): ServiceConfiguration, the
// settings of one service of a custom view request, found by the service's name.
package com.adventnet.customview.service;

import java.io.Serializable;

public interface ServiceConfiguration extends Serializable
{
	String getServiceName();
}
