package com.belrebex.router.model;

import java.util.List;

/**
 * An organisation administrator as other modules see it: the user, their roles and the
 * departments they manage.
 */
public interface AdminInfoInterface {

    String getUid();

    List<Integer> getRoles();

    List<Long> getDeptIds();
}
