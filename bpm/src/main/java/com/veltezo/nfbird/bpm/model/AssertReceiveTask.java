/*
 * Task model element that holds a list of assert events, each pairing an event name with an
 * expression, and reports the fixed form key assertReceiveTask. ElementAssertParser fills the list
 * one event at a time through addAssertEvent. Callers look up an expression by passing an
 * AssertEvent such as START or END, whose name alone is matched. The list is created lazily, so it
 * stays null until the first add or until a non-empty list is copied. clone and setValues copy
 * each event, so a clone shares no AssertEvent objects with its source.
 */
package com.veltezo.nfbird.bpm.model;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.Task;

public class AssertReceiveTask extends Task implements FormKey {

    public static final String ATTRIBUTE_FORMKEY__ASSERTRECEIVETASK = "assertReceiveTask";
    protected List<AssertEvent> assertEvents;

    @Override public String getFormKey() {
        return ATTRIBUTE_FORMKEY__ASSERTRECEIVETASK;
    }

    public AssertReceiveTask clone() {
        AssertReceiveTask clone = new AssertReceiveTask();
        clone.setValues(this);
        return clone;
    }

    public void setValues(AssertReceiveTask otherElement) {
        super.setValues(otherElement);
        // A null or empty source list leaves this list as it was, which for a fresh clone means
        // null.
        if (otherElement.getAssertEvents() != null && otherElement.getAssertEvents().size() > 0) {
            assertEvents = new ArrayList<AssertEvent>(2);
            for (AssertEvent assertEvent : otherElement.getAssertEvents()) {
                assertEvents.add(assertEvent.clone());
            }
        }
    }

    public void addAssertEvent(AssertEvent assertEvent) {
        if (assertEvents == null) {
            assertEvents = new ArrayList<AssertEvent>(2);
        }
        assertEvents.add(assertEvent);
    }

    public List<AssertEvent> getAssertEvents() {
        return assertEvents;
    }

    /**
     * Stores the given list as is, so later adds go into the caller's list.
     */
    public void setAssertEvents(List<AssertEvent> assertEvents) {
        this.assertEvents = assertEvents;
    }

    /**
     * The expression of the first assert event named like the given one, null when there is none.
     */
    public String getExpression(AssertEvent assertEvent) {
        if (assertEvents != null) {
            for (AssertEvent event : assertEvents) {
                // The argument's name must be non-null, while names in the list may be null; with
                // events start/a and start/b, passing START returns a.
                if (assertEvent.getEvent().equals(event.getEvent())) {
                    return event.getExpression();
                }
            }
        }
        return null;
    }

    /**
     * START and END carry only a name and no expression, and serve as lookup keys for
     * getExpression.
     */
    public static class AssertEvent implements Cloneable {

        /** the assert checked when the task is entered */
        public static final AssertEvent START = named("start");
        /** the assert checked when the task is signalled */
        public static final AssertEvent END = named("end");

        private String event;
        private String expression;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getExpression() {
            return expression;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }

        /**
         * Copies both string fields into a new event, so changing the clone's fields leaves the
         * original untouched.
         */
        @Override public AssertEvent clone() {
            AssertEvent clone = new AssertEvent();
            clone.setEvent(getEvent());
            clone.setExpression(getExpression());
            return clone;
        }

        private static AssertEvent named(String event) {
            AssertEvent assertEvent = new AssertEvent();
            assertEvent.setEvent(event);
            return assertEvent;
        }

    }
}
