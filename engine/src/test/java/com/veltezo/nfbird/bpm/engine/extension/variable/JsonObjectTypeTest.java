/*
 * Registers a JsonObjectType for Point, starts a process holding a Point variable, then reads the
 * raw variable row inside a command. The row must carry the type name and the JSON text as bytes,
 * and reading the variable back must yield a Point with the same fields.
 */
package com.veltezo.nfbird.bpm.engine.extension.variable;

import java.util.Collections;

import org.activiti.engine.impl.persistence.entity.VariableInstanceEntity;
import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.test.Deployment;

public class JsonObjectTypeTest extends PluggableActivitiTestCase {

    /** not Serializable: only the JSON type can store it */
    public static class Point {
        public String name;
        public int x;
    }

    @Deployment(resources = "com/veltezo/nfbird/bpm/engine/extension/service/oneTaskProcess.bpmn20.xml")
    public void testStoredAsJson() {
        // Index 0 puts the JSON type first in the engine's type list, so it is tried before the
        // built-in types, none of which accepts a non-Serializable Point.
        processEngineConfiguration.getVariableTypes().addType(new JsonObjectType("jsonPoint", Point.class), 0);
        Point point = new Point();
        point.name = "p";
        point.x = 3;
        final ProcessInstance pi = runtimeService.startProcessInstanceByKey("oneTaskProcess",
            Collections.<String, Object>singletonMap("point", point));

        // A command gives direct access to the persisted entity, so the test sees the stored type
        // name and bytes rather than the deserialized value.
        String stored = managementService.executeCommand(c -> {
            // get(0) relies on the instance having exactly one variable, the point.
            VariableInstanceEntity variable = c.getVariableInstanceEntityManager().findVariableInstancesByExecutionId(pi.getId()).get(0);
            return variable.getType().getTypeName() + " " + new String(variable.getBytes());
        });
        assertEquals("jsonPoint {\"name\":\"p\",\"x\":3}", stored);
        // The read path deserializes the stored JSON back into a new Point instance.
        Point read = (Point) runtimeService.getVariable(pi.getId(), "point");
        assertEquals("p", read.name);
        assertEquals(3, read.x);
    }
}
