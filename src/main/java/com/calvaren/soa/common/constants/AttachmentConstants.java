/*
 * Shared names and literals for attachment handling: property and header keys, a content type, a
 * compression name, a hash algorithm name, XML namespace URIs with their prefixes, and a default
 * int for attachment size. A class gets all of them, plus those inherited from ConnectorConstants,
 * by implementing the interface, as BinaryDataSource does to report APPLICATION_OCTET_STREAM.
 */
package com.calvaren.soa.common.constants;

public interface AttachmentConstants extends ConnectorConstants {

    public final static String ATTACHED_FILE_ID = "attached_file_id";
    public final static String ATTACHMENT_HASH = "attachmentHash";
    public final static String COMPRESS_FLAG = "compressFlag";
    public final static String COMPRESS_METHOD = "compressMethod";
    public final static String HAS_ATTACHMENT = ".hasAttachment";
    /**
     * These are built from HAS_ATTACHMENT, giving ".request.hasAttachment" and
     * ".response.hasAttachment"; the leading dot means they read as suffixes added to another
     * name.
     */
    public final static String REQUEST_HAS_ATTACHMENT = ".request" + HAS_ATTACHMENT;
    public final static String RESPONSE_HAS_ATTACHMENT = ".response" + HAS_ATTACHMENT;
    public final static String ATTACHMENT_CONTENT_TYPE = ".content.type";
    public final static String _1 = "1";

    public final static String APPLICATION_OCTET_STREAM = "application/octet-stream";
    public final static String GZIP = "gzip";
    public final static String HASH_VALUE = "hashValue";
    public final static String HTTP_SCHEMAS_XMLSOAP_ORG_SOAP_ACTOR_NEXT =
        "http://schemas.xmlsoap.org/soap/actor/next";
    public final static String HTTP_WWW_CALVAREN_COM_MRTU_SOA_SCHEMAS_2005_09_ATTACHMENTHASH =
        "http://www.gridschema.example/mrtu/soa/schemas/2005/09/attachmenthash";
    public final static String HTTP_WWW_CAISO_COM_SOA_2005_06_21_STANDARD_ATTACHMENT_INFOR_XSD =
        "http://www.gridschema.example/soa/2005-06-21/StandardAttachmentInfor.xsd";
    public final static String ID = "id";
    public final static String NS1 = "ns1";
    public final static String NS2 = "ns2";
    public final static String SHA_1 = "SHA-1";
    public final static String STANDARD_ATTACHMENT_INFOR = "standardAttachmentInfor";
    public final static String MAX_ATTACHMENT_SIZE = "max.attachment.size";

    public final static int DEFAULT_ATTACHMENT_SIZE = 1000000;
}
