package com.veltezo.nfbird.web.argument;

import com.veltezo.nfbird.bpm.engine.extension.IDataClue;
import com.veltezo.nfbird.bpm.external.DataClueFactory;

import org.activiti.engine.TaskService;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Resolves handler parameters typed as IDataClue or a supertype of it, building the value as the
 * configured targetClass from the JSON in the process variable IDataClue.VARNAME of the task whose id is
 * the request parameter workFormId, read through the configured taskService.
 */
public class DataClueArgumentResolver implements HandlerMethodArgumentResolver {

  private Class<? extends IDataClue> targetClass;

  private TaskService taskService;

  @Override
  public boolean supportsParameter(MethodParameter parameter) {
    // The check runs from the parameter type toward IDataClue, so a parameter declared as Object
    // also matches.
    return parameter.getParameterType().isAssignableFrom(IDataClue.class);
  }

  @Override
  public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
                                WebDataBinderFactory binderFactory) throws Exception {
    String workFormId = webRequest.getParameter("workFormId");
    // A request without workFormId fails here before any data clue is built.
    if (workFormId == null) {
      throw new Exception("生成数据线索出错，request没有参数workFormId定义");
    }
    // An unknown task id fails in the engine: ActivitiObjectNotFoundException "task <id> doesn't exist".
    String dataClueStr = (String) taskService.getVariable(workFormId, IDataClue.VARNAME);
    return DataClueFactory.creatDataClue(dataClueStr, targetClass);
  }

  public Class<? extends IDataClue> getTargetClass() {
    return targetClass;
  }

  public void setTargetClass(Class<? extends IDataClue> targetClass) {
    this.targetClass = targetClass;
  }

  public void setTaskService(TaskService taskService) {
    this.taskService = taskService;
  }
}
