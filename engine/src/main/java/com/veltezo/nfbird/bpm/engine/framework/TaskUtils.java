/*
 * Static helpers that read and replace a task's candidate groups and derive its process definition
 * key.
 */
package com.veltezo.nfbird.bpm.engine.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.task.IdentityLink;

public class TaskUtils {

	public static String getProcessDefinitionKey(DelegateTask delegateTask) {
		String processDefId = delegateTask.getProcessDefinitionId();
		// Keeps the text before the first colon, so an id like order:3:2501 gives order.
		return processDefId.split(":")[0];
	}

	public static void setGroupId(String groupId,DelegateTask task) {
		List<String> groupIds = getGroupIds(task);
		// getGroupIds returns null when the task has no candidates, hence this check; the new
		// group is added either way.
		if(groupIds!=null)
			for(String id:groupIds) {
				task.deleteCandidateGroup(id);
			}
		task.addCandidateGroup(groupId);
	}
	
	public static String getGroupId (DelegateTask task) {
		List<String> groupIds = getGroupIds(task);
		if(groupIds==null||groupIds.isEmpty()) return null;
		// More than one candidate group is an error here, so callers get a single id or null.
		if(groupIds.size()>=2) {
			throw new RuntimeException("delegateTask "+task.getId()+"number of candidate groupId expect  is 1, but found "+groupIds.size());
		}
		return groupIds.get(0);
	}
	
	public static List<String> getGroupIds(DelegateTask task) {
		List<String> groupids = new ArrayList<>();
		Set<IdentityLink> identitys = task.getCandidates();
		if(identitys==null||identitys.isEmpty()) return null;
		for(IdentityLink identity:identitys) {
			if(identity.getGroupId()!=null&&!"".equals(identity.getGroupId().trim())) {
				groupids.add(identity.getGroupId());
			}
		}
		return groupids;
	}
}
