package com.veltezo.nfbird.bpm.external;

import com.veltezo.nfbird.bpm.engine.extension.IDataClue;
import com.veltezo.nfbird.utils.json.ObjectMapperFactory;

import org.activiti.engine.ActivitiException;

/**
 * 生成数据线索: builds a data clue of the given class from its JSON string.
 */
public class DataClueFactory {

    /**
     * An empty string gives a new instance of the class.
     */
    public static <T extends IDataClue> T creatDataClue(String dataClue, Class<T> clueClass) {
        // Null counts as empty. Any failure, including malformed JSON or a class without a usable
        // no-arg constructor, is wrapped with the class name and input.
        try {
            if (dataClue == null || dataClue.isEmpty()) {
                return clueClass.newInstance();
            }
            return ObjectMapperFactory.getDefaultObjectMapper().readValue(dataClue, clueClass);
        } catch (Exception e) {
            throw new ActivitiException("can't create " + clueClass.getName() + " from " + dataClue, e);
        }
    }
}
