/*
 * Hooks three steps of Activiti's engine setup: after the SQL session factory is built it parses
 * an extra MyBatis mapping into the same configuration, it registers session factories for
 * EnvironmentManager and ProcessManager beside the stock ones, and it puts
 * FailedJobCommandInterceptor ahead of the default command interceptors.
 */
package com.veltezo.nfbird.bpm.engine.framework;

import com.veltezo.nfbird.bpm.engine.framework.manager.ProcessManager;
import com.veltezo.nfbird.bpm.engine.override.job.cmd.FailedJobCommandInterceptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.interceptor.CommandInterceptor;
import org.activiti.engine.impl.persistence.GenericManagerFactory;
import org.activiti.engine.impl.util.IoUtil;
import org.activiti.engine.impl.util.ReflectUtil;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.session.Configuration;

/**
 * 覆盖引擎自身的部分: bird 的会话工厂, MyBatis 语句和命令拦截器
 */
public abstract class OverrideProcessEngineConfiguration extends ProcessEngineConfigurationImpl {

    /** selectCurrentTime, selectCurrentUser and selectSubProcessInstancesBySuperExec */
    public static final String OVERRIDE_MYBATIS_MAPPING_FILE = "com/veltezo/nfbird/bpm/engine/framework/OverrideMapping.xml";

    /**
     * Adds the bird statements to the MyBatis configuration Activiti has just built.
     */
    @Override
    protected void initSqlSessionFactory() {
        // Must run first, because sqlSessionFactory is only set by the stock step and the extra
        // statements go into its configuration.
        super.initSqlSessionFactory();
        Configuration configuration = sqlSessionFactory.getConfiguration();
        InputStream inputStream = ReflectUtil.getResourceAsStream(OVERRIDE_MYBATIS_MAPPING_FILE);
        try {
            // Passing the configuration's own fragment map lets the extra mapping include SQL
            // fragments declared in Activiti's mappings.
            new XMLMapperBuilder(inputStream, configuration, OVERRIDE_MYBATIS_MAPPING_FILE, configuration.getSqlFragments()).parse();
        } catch (Exception e) {
            // Any parse error, such as a statement id that clashes with an existing one, stops
            // engine startup with the file name in the message.
            throw new ActivitiException("Error while adding " + OVERRIDE_MYBATIS_MAPPING_FILE + ": " + e.getMessage(), e);
        } finally {
            IoUtil.closeSilently(inputStream);
        }
    }

    /**
     * Commands get EnvironmentManager and ProcessManager with commandContext.getSession.
     */
    @Override
    protected void initSessionFactories() {
        super.initSessionFactories();
        addSessionFactory(new GenericManagerFactory(EnvironmentManager.class));
        addSessionFactory(new GenericManagerFactory(ProcessManager.class));
    }

    /**
     * FailedJobCommandInterceptor comes first, so a failing job's own transaction is already rolled
     * back when it decrements the retries in a new one.
     */
    @Override
    protected Collection<? extends CommandInterceptor> getDefaultCommandInterceptors() {
        List<CommandInterceptor> interceptors = new ArrayList<CommandInterceptor>();
        interceptors.add(new FailedJobCommandInterceptor(this));
        // Activiti chains this list in order, each interceptor calling the next, so the first
        // entry wraps all default ones.
        interceptors.addAll(super.getDefaultCommandInterceptors());
        return interceptors;
    }
}
