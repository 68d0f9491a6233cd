/*
 * Configures the process engine on top of the base configuration. Once the base init has built the
 * parser, services and command executor, it swaps one atomic operation, adds async gateway
 * post-parse handlers, replaces the runtime and management services, and then registers BPMN
 * extensions. The built-in crontab start-event extension comes first, followed by any custom
 * extensions passed through the setter, which must be supplied before init runs. Each extension
 * gets this configuration in init before its registerElement call, so it can add handlers, job
 * handlers or session factories here.
 */
package com.veltezo.nfbird.bpm.engine;

import com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab.CrontabStartEventExtension;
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

public abstract class BirdProcessEngineConfigurationImpl extends
        OverrideProcessEngineConfiguration {

    private static final Logger LOG = LoggerFactory.getLogger(BirdProcessEngineConfigurationImpl.class);

    /**
     * Rebuilt on every initBpmnExtensions call; holds the built-in extension followed by the
     * custom ones.
     */
    private List<BpmnExtension> bpmnExtensions;

    private List<BpmnExtension> customBpmnExtensions;

    /**
     * super.init must run first, because the later steps read bpmnParser, runtimeService,
     * managementService and commandExecutor, which it sets up. The null check only matters when a
     * subclass overrides initBpmnExtensions without filling the list.
     */
    @Override
    protected void init() {
        super.init();
        registerActivityListenerExtension();
        overrideParallelGateway();
        registerExtensionServices();
        initBpmnExtensions();
        if (bpmnExtensions != null) {
            for (BpmnExtension bpmnExtension : bpmnExtensions) {
                bpmnExtension.init(this);
                bpmnExtension.registerElement();
            }
        }
    }

    protected void initBpmnExtensions() {
        bpmnExtensions = new ArrayList<>();
        // add bird's extension
        bpmnExtensions.add(new CrontabStartEventExtension());
        // A null custom list leaves just the built-in extension. Duplicates are not filtered, so
        // an extension listed twice is initialised and registered twice.
        if (customBpmnExtensions != null) {
            bpmnExtensions.addAll(customBpmnExtensions);
        }
    }

    public List<BpmnExtension> getCustomBpmnExtensions() {
        return customBpmnExtensions;
    }

    public void setCustomBpmnExtensions(List<BpmnExtension> customBpmnExtensions) {
        this.customBpmnExtensions = customBpmnExtensions;
    }

    private void registerActivityListenerExtension() {
        AtomicOperationProcessor.replaceActomicOperation("DELETE_CASCADE_FIRE_ACTIVITY_END",
                new AtomicOperationDeleteCascadeFireActivityDelete());
    }

    protected void overrideParallelGateway() {
        bpmnParser.getBpmnParserHandlers().addHandler(new AsyncParallelGatewayPostParseHandler());
        bpmnParser.getBpmnParserHandlers().addHandler(new AsyncInclusiveGatewayPostParseHandler());
    }

    /**
     * check whether a custom default BpmnParseHandler already handles the
     * given type
     */
    @Deprecated
    private boolean isCustomBpmnParseHandlerOvrride(Class<? extends BaseElement> handledType) {
        if (customDefaultBpmnParseHandlers == null) {
            return false;
        }
        for (BpmnParseHandler customBpmnParseHandler : customDefaultBpmnParseHandlers) {
            if (customBpmnParseHandler.getHandledTypes().contains(handledType)) {
                return true;
            }

        }
        return false;
    }

    private void registerExtensionServices() {
        // Only the stock implementation types are swapped, and a service of another type stays in
        // place. The new instances get the engine's command executor, so their commands run
        // through the same interceptor chain.
        if (runtimeService instanceof RuntimeServiceImpl) {
            runtimeService = new BirdRuntimeServiceImpl();
            ((ServiceImpl) runtimeService).setCommandExecutor(commandExecutor);
        }
        if (managementService instanceof ManagementServiceImpl){
            managementService = new BirdManagementServiceImpl();
            ((ServiceImpl) managementService).setCommandExecutor(commandExecutor);
        }
    }
}
