/*
 * MyBatis mapper interface for Box records offering insert, select, update and delete by primary
 * key.
 */
package com.veltezo.nfbird.web.persistence.box;

import com.veltezo.nfbird.web.domain.box.Box;

public interface BoxMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(Box record);

    int insertSelective(Box record);

    Box selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Box record);

    int updateByPrimaryKey(Box record);
}
