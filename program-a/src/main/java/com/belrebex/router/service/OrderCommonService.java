package com.belrebex.router.service;

/**
 * Values of the room booking module shared with common code, looked up under the key "app".
 */
public interface OrderCommonService {

    /**
     * The invitee status that means "refused".
     */
    int getPersonRefuseStatus();
}
