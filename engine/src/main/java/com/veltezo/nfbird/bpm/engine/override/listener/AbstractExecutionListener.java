/*
 * Base execution listener that defines delete, activate and suspend event-name constants and
 * leaves notify to subclasses.
 */
package com.veltezo.nfbird.bpm.engine.override.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

/**
 * 抽象监听器类
 * 增加几个状态常量的定义
 */
public abstract class AbstractExecutionListener implements ExecutionListener {

  public static final String EVENTNAME_DELETE     = "delete";
  public static final String EVENTNAME_ACTIVATE   = "activate";
  public static final String EVENTNAME_SUSPEND    = "suspend";

  public abstract void notify(DelegateExecution execution);

}
