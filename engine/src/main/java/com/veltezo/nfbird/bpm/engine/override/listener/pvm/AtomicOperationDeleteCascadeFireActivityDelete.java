package com.veltezo.nfbird.bpm.engine.override.listener.pvm;

import com.veltezo.nfbird.bpm.engine.override.listener.AbstractExecutionListener;

import org.activiti.engine.impl.pvm.runtime.AtomicOperationDeleteCascadeFireActivityEnd;

/**
 * Fires the delete event instead of the end event during a cascading delete
 *
 */
public class AtomicOperationDeleteCascadeFireActivityDelete extends AtomicOperationDeleteCascadeFireActivityEnd {

  /**
   * A cascading delete notifies listeners with "delete" in place of "end", so end listeners do not
   * run for deleted activities.
   */
  @Override
  protected String getEventName() {
    return AbstractExecutionListener.EVENTNAME_DELETE;
  }
}
