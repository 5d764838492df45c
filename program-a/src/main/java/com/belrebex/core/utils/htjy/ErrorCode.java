package com.belrebex.core.utils.htjy;

/**
 * Why a person-and-ID check failed, as CAFaceLiveCallBack.fail reports it; the check's pages name
 * no case of their own yet.
 */
public enum ErrorCode {
}
