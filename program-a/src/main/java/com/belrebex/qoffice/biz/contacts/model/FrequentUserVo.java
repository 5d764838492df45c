/*
 * Wraps a single UserVo, set once in the constructor and only read after that.
 */
package com.belrebex.qoffice.biz.contacts.model;

/**
 * A frequently contacted user.
 */
public class FrequentUserVo {

    private UserVo userVo;

    public FrequentUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public UserVo getUserVo() {
        return userVo;
    }
}
