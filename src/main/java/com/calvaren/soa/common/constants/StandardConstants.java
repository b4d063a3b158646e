/*
 * Common literals: status and boolean strings, plus the EJB method names EJBUtility calls by
 * reflection and the prefix of the message it throws when a lookup fails.
 */
package com.calvaren.soa.common.constants;

public interface StandardConstants {

	public final static String FAILURE = "Failure";
    public final static String FALSE = "false";
    public final static String SUCCESS = "Success";
    public final static String TRUE = "true";
    public final static String YES = "yes";
    public final static String EJB_CREATE_METHOD = "create";
    public final static String EJB_INVOKE_METHOD = "onMessage";
    public final static String EJB_NOT_FOUND = "EJB Lookup Failed. EJB Name =  ";
}
