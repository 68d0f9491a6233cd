/*
 * Declares create, read, update and delete of Staff rows by primary key, plus a lookup by user
 * name that yields a CurrentUser.
 */
package com.veltezo.nfbird.shiro.persistence;

import com.veltezo.nfbird.core.db.DbNfbird;
import com.veltezo.nfbird.security.CurrentUser;
import com.veltezo.nfbird.shiro.domain.Staff;

public interface StaffMapper extends DbNfbird {
    int deleteByPrimaryKey(Integer id);

    int insert(Staff record);

    int insertSelective(Staff record);

    Staff selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Staff record);

    int updateByPrimaryKey(Staff record);

    CurrentUser selectByUserName(String userName);
}
