/*
 * Callback through which AuthenticationManager delivers each AuthResult to the requester.
 */
package com.belrebex.qoffice.biz.setting.authentication;

public interface AuthenticationListener {

    void authResult(AuthResult result);
}
