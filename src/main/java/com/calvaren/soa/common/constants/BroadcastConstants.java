/*
 * Names for broadcast settings: retry counts and intervals with their defaults, request
 * parameters, scheduling group and service name, plus property-key suffixes and the messages used
 * when one is missing. It extends AttachmentConstants, so an implementer also sees every
 * attachment and connector constant.
 */
package com.calvaren.soa.common.constants;

public interface BroadcastConstants extends AttachmentConstants {

    public final static String BROADCAST_INITIATION_CLASS_NAME = "broadcastInitiationClassName";
    public final static String BROADCAST_MAX_RETRIES = "broadcastMaxRetries";
    public final static String BROADCAST_REQUEST_PARAMETERS = "broadcastRequestParamaters";
    /**
     * BROADCAST_RETRY_COUNT and RETRY_COUNT hold the same string, so either name reads or writes
     * the same key.
     */
    public final static String BROADCAST_RETRY_COUNT = "broadcastRetryCount";
    public final static String RETRY_COUNT_DEF = "broadcastRetryCountDefault";
    public final static String RETRY_COUNT = "broadcastRetryCount";
    public final static String RETRY_INTERVAL = "broadcastRetryInterval";
    public final static String RETRY_INTERVAL_DEF = "broadcastRetryIntervalDefault";
    public final static String BROADCAST_CURRENT_RETRY = "broadcastCurrentRetry";
    public final static String BROADCAST_SCHEDULING_GROUP = "BROADCASTS";
    public final static String BROADCAST_SERVICE_NAME = "broadcastServiceName";

    public final static String EXTERNAL_SYSTEM_INTERFACE = ".external.system.interface";
    /**
     * Both messages end with ": " so the service name can be appended directly.
     */
    public final static String INVALID_EXTERNAL_SYSTEM_CLASS_NAME =
        "<broadcastName>.external.system.interface property does not exist for ServiceName: ";
    public final static String INVALID_SERVICE_URI =
        "<broadcastName>.service.uri property does not exist for ServiceName: ";
    public final static String SERVICE_URI = ".service.uri";
}
