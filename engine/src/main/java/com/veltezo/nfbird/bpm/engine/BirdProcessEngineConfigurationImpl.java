/*
 * Extends the engine configuration so that a fixed sequence of extra setup runs after the base
 * init has built the standard parser, executor and services. An atomic operation is swapped, async
 * gateway post-parse handlers are added, and the runtime and management services are replaced by
 * Bird implementations. The BPMN extension list is then built and each extension is initialised.
 * The list always starts with the crontab start event and assert receive task extensions, followed
 * by any custom extensions set before init.
 */
package com.veltezo.nfbird.bpm.engine;

import com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab.CrontabStartEventExtension;
import com.veltezo.nfbird.bpm.engine.extension.bpmn.receive.AssertReceiveTaskExtension;
import com.veltezo.nfbird.bpm.engine.extension.service.impl.BirdManagementServiceImpl;
import com.veltezo.nfbird.bpm.engine.extension.service.impl.BirdRuntimeServiceImpl;
import com.veltezo.nfbird.bpm.engine.framework.AtomicOperationProcessor;
import com.veltezo.nfbird.bpm.engine.framework.BpmnExtension;
import com.veltezo.nfbird.bpm.engine.framework.OverrideProcessEngineConfiguration;
import com.veltezo.nfbird.bpm.engine.override.gateway.AsyncInclusiveGatewayPostParseHandler;
import com.veltezo.nfbird.bpm.engine.override.gateway.AsyncParallelGatewayPostParseHandler;
import com.veltezo.nfbird.bpm.engine.override.listener.pvm.AtomicOperationDeleteCascadeFireActivityDelete;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.engine.impl.ManagementServiceImpl;
import org.activiti.engine.impl.RuntimeServiceImpl;
import org.activiti.engine.impl.ServiceImpl;
import org.activiti.engine.parse.BpmnParseHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BirdProcessEngineConfigurationImpl extends OverrideProcessEngineConfiguration {

    private static final Logger LOG = LoggerFactory.getLogger(BirdProcessEngineConfigurationImpl.class);

    
    /** 扩展Bpmn配置 */
    private List<BpmnExtension> bpmnExtensions;
    
    /** 自定义Bpmn配置 */
    private List<BpmnExtension> customBpmnExtensions;
    
    /**
     * @see org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl#init()
     */
    @Override
    protected void init() {
        // The base init must run first, because the parser handlers and command executor used by
        // the following steps come from it.
        super.init();
        this.registerActivityListenerExtension();
        this.overrideParallelGateway();
        this.registerExtensionServices();
        this.initBpmnExtensions();
        if(bpmnExtensions != null) { //扩展配置初始化
            for (BpmnExtension bpmnExtension : this.bpmnExtensions) {
                // Each extension receives this configuration before registerElement, so it can use
                // the configuration while it registers handlers and converters.
                bpmnExtension.init(this);
                bpmnExtension.registerElement();
            }
        }
    }
    
    /**
     * <p> 初始化Bpmn扩展 </p>
     */
    protected void initBpmnExtensions() {
        // A fresh list is built on each call, so custom extensions only take part if they were set
        // before init. Built-ins come first, so they are initialised before any custom ones.
        this.bpmnExtensions = new ArrayList<BpmnExtension>();
        this.bpmnExtensions.add(new CrontabStartEventExtension());
        this.bpmnExtensions.add(new AssertReceiveTaskExtension());
        if(this.customBpmnExtensions != null) {
            this.bpmnExtensions.addAll(this.customBpmnExtensions);
        }
    }

    /**
     * @return customBpmnExtensions : 返回自定义Bpmn扩展配置信息
     */
    public List<BpmnExtension> getCustomBpmnExtensions() {
        return customBpmnExtensions;
    }

    /**
     * @param customBpmnExtensions : 自定义Bpmn扩展配置信息
     */
    public void setCustomBpmnExtensions(List<BpmnExtension> customBpmnExtensions) {
        this.customBpmnExtensions = customBpmnExtensions;
    }

    /**
     * <p> 替换监听器扩展 </p>
     */
    private void registerActivityListenerExtension() {
        // Swaps the operation stored under this key in AtomicOperationProcessor for the Bird
        // delete-cascade operation before any process runs under this configuration.
        AtomicOperationProcessor.replaceActomicOperation("DELETE_CASCADE_FIRE_ACTIVITY_END",
                new AtomicOperationDeleteCascadeFireActivityDelete());
    }

    /**
     * <p> 覆盖并行网关 </p>
     */
    protected void overrideParallelGateway() {
        // Both handlers are appended to the handler set that the base init already populated, so
        // they run alongside the existing gateway handlers.
        bpmnParser.getBpmnParserHandlers().addHandler(new AsyncParallelGatewayPostParseHandler());
        bpmnParser.getBpmnParserHandlers().addHandler(new AsyncInclusiveGatewayPostParseHandler());
    }

    /**
     * <p> 校验当前handledType是否覆盖默认处理逻辑 </p>
     */
    @Deprecated
    @SuppressWarnings("unused")
    private boolean isCustomBpmnParseHandlerOvrride(Class<? extends BaseElement> handledType) {
        // Returns true only when some custom default handler lists the given element class among
        // its handled types. A null custom handler list gives false.
        if (this.customDefaultBpmnParseHandlers == null) {
            return false;
        }
        for (BpmnParseHandler customBpmnParseHandler : customDefaultBpmnParseHandlers) {
            if (customBpmnParseHandler.getHandledTypes().contains(handledType)) {
                return true;
            }
        }
        return false;
    }
    

    /**
     * <p> 替换BirdService </p>
     */
    private void registerExtensionServices() {
        // Only the stock implementations are replaced, so a service of another type set beforehand
        // is kept. The replacement is wired to the same command executor, so its commands run the
        // same way as those of the other services.
        if(runtimeService instanceof RuntimeServiceImpl)  {
            runtimeService = new BirdRuntimeServiceImpl();
            ((ServiceImpl)runtimeService).setCommandExecutor(commandExecutor);
        }
        
        if(managementService instanceof ManagementServiceImpl) {
            managementService = new BirdManagementServiceImpl();
            ((ServiceImpl)managementService).setCommandExecutor(commandExecutor);
        }
    }
}
