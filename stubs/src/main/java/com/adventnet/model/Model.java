// Stand-in for the maker's table model framework (no registry serves it): Model, what a custom view
// hands back (ViewData.getModel()).
package com.adventnet.model;

public interface Model
{
}
