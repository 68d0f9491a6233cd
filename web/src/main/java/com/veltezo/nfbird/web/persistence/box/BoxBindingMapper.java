/*
 * MyBatis mapper for BoxBinding records offering primary-key insert, select, update and delete,
 * plus a lookup by binding id, binding id type and page id, and an order update by id.
 */
package com.veltezo.nfbird.web.persistence.box;

import com.veltezo.nfbird.web.domain.box.BoxBinding;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BoxBindingMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BoxBinding record);

    int insertSelective(BoxBinding record);

    BoxBinding selectByPrimaryKey(Integer id);
    
    int updateByPrimaryKeySelective(BoxBinding record);

    int updateByPrimaryKey(BoxBinding record);
    
    List<BoxBinding> selectByBindingId(@Param("bindingId") String bindingId, @Param("bindingIdType") String bindingIdType, @Param("pageId") String pageId);
    
    int updateOrderById(BoxBinding record);
}
