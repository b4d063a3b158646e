/*
 * Adds no members of its own. Through inheritance, its type carries every PropertyFileConstants
 * constant.
 */
package com.calvaren.soa.common.constants;

public interface ConnectorConstants extends PropertyFileConstants {
}
