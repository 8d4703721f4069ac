// Stand-in for the maker's custom view framework (no registry serves it): CustomViewManagerContext,
// what a custom view manager hands its service providers (they only keep it).
package com.adventnet.customview;

import java.io.Serializable;

public class CustomViewManagerContext implements Serializable
{
}
