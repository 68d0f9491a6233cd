/*
 * Builds a real Activiti engine over a MySQL-protocol connection whose settings come from system
 * properties. It deploys a one-task process and starts one instance per clue, so each instance
 * waits on its own task. That engine's TaskService is then injected into the resolver bean of the
 * test web context, and the /clue handler is driven through MockMvc.
 */
package com.veltezo.nfbird.web.argument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.veltezo.nfbird.bpm.engine.StandaloneBirdProcessEngineConfiguration;
import com.veltezo.nfbird.bpm.engine.extension.IDataClue;
import com.veltezo.nfbird.web.test.TestWeb;

import java.util.Collections;

import org.activiti.engine.ProcessEngine;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * An IDataClue handler parameter is built as the configured class (TestClue) from the JSON of the
 * process variable IDataClue.VARNAME of the task whose id is workFormId (processes on an engine on
 * MariaDB, its Activiti tables recreated); a request without workFormId, or with an unknown task id, is
 * refused.
 */
public class DataClueArgumentResolverTest {

	/**
	 * JUnit creates a new test instance, and so a new engine, for each test method. drop-create
	 * drops and recreates the Activiti tables when the engine is built. Each connection setting
	 * falls back to a local default when its system property is unset.
	 */
	private final ProcessEngine engine = new StandaloneBirdProcessEngineConfiguration()
			.setJdbcDriver("com.mysql.jdbc.Driver")
			.setJdbcUrl("jdbc:mysql://" + System.getProperty("nfbird.mariadb.host", "127.0.0.1") + ":"
					+ System.getProperty("nfbird.mariadb.port", "3306") + "/"
					+ System.getProperty("nfbird.mariadb.database", "nfbird") + "?useSSL=false&characterEncoding=utf8")
			.setJdbcUsername(System.getProperty("nfbird.mariadb.user", "nfbird"))
			.setJdbcPassword(System.getProperty("nfbird.mariadb.password", "nfbird")).setDatabaseType("mysql")
			.setDatabaseSchemaUpdate("drop-create").buildProcessEngine();

	/**
	 * Starts the clue process with the JSON as its IDataClue.VARNAME variable and returns the id
	 * of the single task it waits on. singleResult fails if the query finds more than one task.
	 */
	private String task(String clue) {
		String pi = engine.getRuntimeService()
				.startProcessInstanceByKey("clue", Collections.<String, Object> singletonMap(IDataClue.VARNAME, clue))
				.getId();
		return engine.getTaskService().createTaskQuery().processInstanceId(pi).singleResult().getId();
	}

	/** The JSON error body that ResponseJsonExceptionResolver writes for a refused request. */
	private static String refusal(MockMvc mvc, RequestBuilder request) throws Exception {
		// A refused request is expected to produce an error body, not a thrown exception. The
		// assertion message shows the whole body when success:false is missing.
		String body = mvc.perform(request).andReturn().getResponse().getContentAsString();
		assertTrue(body, body.contains("\"success\":false"));
		return body;
	}

	@Test
	public void resolvesDataClue() throws Exception {
		// The process runs straight from start to user task t, so each instance stops there with
		// exactly one open task.
		engine.getRepositoryService().createDeployment().addString("clue.bpmn20.xml",
				"<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='t'><process id='clue'>"
						+ "<startEvent id='s'/><sequenceFlow id='f' sourceRef='s' targetRef='t'/><userTask id='t'/>"
						+ "</process></definitions>").deploy();
		String a = task("{\"orderId\":\"A1\"}"), b = task("{\"orderId\":\"B2\"}");
		AnnotationConfigWebApplicationContext context = TestWeb.context();
		// The resolver gets this engine's TaskService before any request, so its lookups reach the
		// tasks started above.
		context.getBean(DataClueArgumentResolver.class).setTaskService(engine.getTaskService());
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		// Each task id is expected to yield the orderId of its own clue: A1 for the first task, B2
		// for the second.
		assertEquals("A1", mvc.perform(get("/clue").param("workFormId", a)).andReturn().getResponse().getContentAsString());
		assertEquals("B2", mvc.perform(get("/clue").param("workFormId", b)).andReturn().getResponse().getContentAsString());
		// With no workFormId the refusal names the missing parameter. With an unknown id, the
		// refusal echoes that id.
		assertTrue(refusal(mvc, get("/clue")).contains("workFormId"));
		assertTrue(refusal(mvc, get("/clue").param("workFormId", "nosuch")).contains("nosuch"));
	}
}
