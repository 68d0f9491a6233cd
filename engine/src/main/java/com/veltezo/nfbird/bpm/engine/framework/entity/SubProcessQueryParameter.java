package com.veltezo.nfbird.bpm.engine.framework.entity;

import java.util.List;

import org.activiti.engine.impl.db.ListQueryParameterObject;
import org.activiti.engine.impl.persistence.entity.SuspensionState;

/**
 * Parameter object for the selectSubProcessInstancesBySuperExec statement; the mapped SQL reads
 * these properties by name.
 */
public class SubProcessQueryParameter extends ListQueryParameterObject {

private List<String> superExecutionIds;

/**
 * May be null, which the query treats as no suspension filter; callers in this code pass null for
 * that case.
 */
private SuspensionState suspensionState;

public List<String> getSuperExecutionIds() {
	return superExecutionIds;
}

public void setSuperExecutionIds(List<String> superExecutionIds) {
	this.superExecutionIds = superExecutionIds;
}

public SuspensionState getSuspensionState() {
	return suspensionState;
}

public void setSuspensionState(SuspensionState suspensionState) {
	this.suspensionState = suspensionState;
}

}
