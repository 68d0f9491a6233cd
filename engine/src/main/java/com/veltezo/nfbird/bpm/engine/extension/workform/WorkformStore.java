package com.veltezo.nfbird.bpm.engine.extension.workform;

import com.veltezo.nfbird.bpm.engine.extension.bpmn.workform.AbstractWorkformManager;
import com.veltezo.nfbird.bpm.engine.extension.bpmn.workform.Workform;

import java.util.ArrayList;
import java.util.List;

/**
 * Workform manager to append a list of workforms to give opportunity to add many or
 * none workforms before storage to database.
 */
public class WorkformStore extends AbstractWorkformManager {

    /**
     * Static, so every WorkformStore instance shares one list; it stays null until the first
     * insert. Inserts and deletes hold the class lock, as engine sessions run on several threads.
     */
    private static List<Workform> workforms;

    public WorkformStore() {
        super(Workform.class);
    }

    @Override
    protected void insert(Workform workform) {
        synchronized (WorkformStore.class) {
            if (workforms == null) {
                workforms = new ArrayList<Workform>();
            }
            workforms.add(workform);
        }
    }

    public static List<Workform> getWorkforms() {
        // Returns null if nothing was ever inserted.
        return workforms;
    }

    @Override
    public void delete(String taskId) {
        synchronized (WorkformStore.class) {
            if (workforms != null) {
                // Removes only the first workform with this task id; the break also avoids iterating
                // the list after it changed.
                for (Workform workform : workforms) {
                    if (taskId.equals(workform.getTaskId())) {
                        workforms.remove(workform);
                        break;
                    }
                }
            }
        }
    }
}
