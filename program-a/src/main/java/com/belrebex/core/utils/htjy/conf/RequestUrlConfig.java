package com.belrebex.core.utils.htjy.conf;

/**
 * The SCCA ID-check server's endpoints, each a path under {@link SccaAuthConfig#BASE_URL}.
 */
public enum RequestUrlConfig {
    USER_NAME_LOGIN_URL("/user/login"),
    PARSE_QRCODE_URL("/qrcode/parse"),
    QRCODE_SCAN_RESULT_NOTIFY_URL("/qrcode/notify"),
    FETCH_MATCH_NATIONAL_URL("/auth/matchNational"),
    FACE_AUTH_URL("/auth/face"),
    IDCARD_OCR_URL("/auth/idcardOcr");

    public final String url;

    RequestUrlConfig(String url) {
        this.url = url;
    }
}
