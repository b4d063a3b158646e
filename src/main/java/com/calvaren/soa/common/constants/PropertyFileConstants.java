/*
 * Pieces for building property file paths: a services name, -svc and -con directory suffixes, the
 * .properties extension and a META-INF/ prefix, plus a soapaction header name.
 */
package com.calvaren.soa.common.constants;

public interface PropertyFileConstants extends StandardConstants {

	public final static String PROP_FILE_CONNECTOR_DIR_SUFFIX = "-con";
    public final static String PROP_FILE_EXTENSION = ".properties";
    public final static String PROP_FILE_PATH_NAME = "services";
    public final static String PROP_FILE_SERVICE_DIR_SUFFIX = "-svc";

    public final static String META_INF_DIR = "META-INF/";
    public final static String HEADER_SOAP_ACTION = "soapaction";
}
