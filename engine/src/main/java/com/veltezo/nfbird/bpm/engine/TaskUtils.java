/*
 * Static helpers that read and change a task's candidate groups and derive its process definition
 * key. getGroupIds collects the non-blank group ids of the task's candidates, and the other group
 * helpers build on it. setGroupId clears every candidate group before adding one, and getGroupId
 * accepts at most one.
 */
package com.veltezo.nfbird.bpm.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.task.IdentityLink;

/**
 * Task属性工具类
 */
public class TaskUtils {
    /**
     * 获取流程定义key
     * @param delegateTask
     * @return processDefinitionKey
     */
    public static String getProcessDefinitionKey(DelegateTask delegateTask){
        // A definition id such as leave:3:2504 yields leave; an id without a colon is returned
        // whole.
        String definitionId=delegateTask.getProcessDefinitionId();
        // 通过definitionId获取definitionKey
        return definitionId.split(":")[0];
    }
    
    /**
     * 设置GroupId
     * @param groupId
     * @param delegateTask
     */
    public static void setGroupId(String groupId,DelegateTask delegateTask){
        List<String> groupIds=getGroupIds(delegateTask);
        // Null means the task had no candidates at all, so there is nothing to remove.
        if(groupIds!=null){
            for(String id : groupIds){
                delegateTask.deleteCandidateGroup(id);
            }
        }
        
        // Afterwards groupId is the only candidate group; user candidates are left as they were.
        delegateTask.addCandidateGroup(groupId);
    }
    
    /**
     * 获取GroupId
     * @param delegateTask
     */
    public static String getGroupId(DelegateTask delegateTask){
        List<String> groupIds=getGroupIds(delegateTask);
        if(groupIds==null||groupIds.isEmpty()){
            return null;
        }else if(groupIds.size()>=2){
            // Two or more groups count as an error rather than picking one of them.
            throw new RuntimeException("delegateTask "+delegateTask.getId()+"number of candidate groupId expect  is 1, but found "+groupIds.size());
        }else{
            return groupIds.get(0);
        }
    }
    
    /**
     * 获取GroupId
     * @param delegateTask
     */
    public static List<String> getGroupIds(DelegateTask delegateTask){
        List<String> groupIds=new ArrayList<String>();
        Set<IdentityLink> identitys=delegateTask.getCandidates();
        // This returns null, not an empty list, when there are no candidates at all. A task whose
        // candidates are only users yields an empty list, because blank group ids are skipped.
        if(identitys!=null&&!identitys.isEmpty()){
            for(IdentityLink identity:identitys){
                if(identity.getGroupId()!=null&&!"".equals(identity.getGroupId().trim())){
                    groupIds.add(identity.getGroupId());
                }
            }
        }else{
            return null;
        }
        return groupIds;
    }
}
