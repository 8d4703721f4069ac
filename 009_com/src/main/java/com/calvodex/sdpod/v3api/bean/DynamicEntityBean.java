package com.calvodex.sdpod.v3api.bean;

/**
 * A record whose fields are not all fixed by its entity (additional fields, attributes of a
 * type): keys without a field are kept as given.
 */
public class DynamicEntityBean extends EntityBeanObject {
}
