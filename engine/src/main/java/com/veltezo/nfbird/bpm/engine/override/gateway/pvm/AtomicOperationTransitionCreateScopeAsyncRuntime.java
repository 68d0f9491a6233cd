/*
 * Decides at runtime whether a scope-creating transition runs asynchronously. Parallel and
 * inclusive gateways follow a special rule, and every other activity type uses its own async flag.
 */
package com.veltezo.nfbird.bpm.engine.override.gateway.pvm;

import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.runtime.AtomicOperationTransitionCreateScope;
import org.activiti.engine.impl.pvm.runtime.InterpretableExecution;

/**
 * 用于在运行时控制是否异步执行
 * 对 parallelGateway inclusiveGateway 的 asyncLeave 特殊配置
 */
@Deprecated
public class AtomicOperationTransitionCreateScopeAsyncRuntime extends AtomicOperationTransitionCreateScope {

  @Override
  public boolean isAsync(InterpretableExecution execution) {
    ActivityImpl activity = (ActivityImpl) execution.getActivity();
    String type = (String) activity.getProperty("type");

    // 对 parallelGateway inclusiveGateway 的 asyncLeave 特殊配置
    if ("parallelGateway".equals(type) || "inclusiveGateway".equals(type)) {
      // For a gateway, the activity's async flag is ignored. A join with two incoming transitions
      // reached by a concurrent execution is async. A gateway with one incoming transition, or a
      // non-concurrent execution, is not.
      if (execution.isConcurrent() && activity.getIncomingTransitions().size() > 1)
        return true;
      else
        return false;
    }

    return activity.isAsync();
  }

}
