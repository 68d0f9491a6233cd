/*
 * MyBatis mapper interface for BoxParam records, with primary-key insert, select, update and
 * delete plus a listing of the params for one box binding id.
 */
package com.veltezo.nfbird.web.persistence.box;

import com.veltezo.nfbird.web.domain.box.BoxParam;

import java.util.List;

public interface BoxParamMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BoxParam record);

    int insertSelective(BoxParam record);

    BoxParam selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BoxParam record);

    int updateByPrimaryKey(BoxParam record);
    
    List<BoxParam> selectByBoxBindingId(Integer boxBindingId);
}
