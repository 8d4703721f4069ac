// Stand-in for the maker's business framework (no registry serves it): the mark of a business-object factory.
package com.calvodex.framework.core;

public interface BusinessObject {
}
