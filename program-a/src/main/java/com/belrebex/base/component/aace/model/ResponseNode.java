package com.belrebex.base.component.aace.model;

/**
 * What came back for a call: the connection's return code (0, or a local -900xx code such as
 * -90001 timeout, -90002 disconnected) and the packed reply. For a push from the server it is the
 * pushed method and its packed arguments.
 */
public class ResponseNode {
    protected int retcode_;
    protected byte[] rspdata_;
    protected String method_;

    public ResponseNode(int retcode, byte[] rspdata) {
        this(retcode, rspdata, null);
    }

    public ResponseNode(int retcode, byte[] rspdata, String method) {
        retcode_ = retcode;
        rspdata_ = rspdata;
        method_ = method;
    }

    public int getRetcode() {
        return retcode_;
    }

    public byte[] getRspdata() {
        return rspdata_;
    }

    public String getMethod() {
        return method_;
    }
}
