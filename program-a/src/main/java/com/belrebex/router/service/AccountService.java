package com.belrebex.router.service;

import java.util.List;

/**
 * Account state for the current user and organisation.
 */
public interface AccountService {

     String getUserId();

     boolean isLogin();

     long getCurrentOrgId();

     /**
      * Current time as a long, in the units the implementation chooses.
      */
     long getNowTime();

     String getUserName();

     List<Long> getOrgIds();

     int getTypeOrg();

     int getTypeTeam();

     void quickLogin();

     /**
      * Logs the stored account in again on the current connection and waits for the answer.
      */
     void loginAgain();

     String getPhone();
}
