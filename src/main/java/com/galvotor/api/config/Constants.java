/*
 * Shared string keys and values for the API: HTTP header names for content negotiation, the auth
 * token and its expiry flag, the user agent, exhibitor and membership, plus a request parameter
 * key and a QR code action source label.
 */
package com.galvotor.api.config;

public class Constants {
    public static final int API_VERSION = 8;
    public static final String ACCEPT_HEADER_KEY = "Accept";
    public static final String ACCEPT_LANGUAGE_KEY = "Accept-Language";
    public static final String TOKEN_HEADER_KEY = "X-Galvotor-Auth-Token";
    public static final String TOKEN_EXPIRED_HEADER_KEY = "X-Galvotor-Auth-Token-Expired";
    public static final String USER_AGENT_HEADER_KEY = "User-Agent";
    public static final String EXHIBITOR_HTTP_HEADER = "X-Galvotor-Exhibitor-Id";

    public static final String MEMBERSHIP_HTTP_HEADER = "X-Galvotor-Membership";
    public static final String CONFERENCE_ID_PARAM_KEY = "conference_id";
    public static final String QRCODE_ACTION_SOURCE = "QRCODE";


}
