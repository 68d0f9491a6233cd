package com.veltezo.nfbird.bpm.engine.extension;

/**
 * used to jump data from another system into bird.
 *
 */
public interface IDataClue {

    /**
     * Name of the process variable that holds this clue.
     */
    public static String VARNAME = "dataClue";

    public String getOrderId();

}
