/*
 * Contract for named id sequences: fetch each next Long value, or reset one to a start.
 */
package com.veltezo.nfbird.core.utils;

public interface Sequencer {
    /**
     * 获取某个自增id的下一个值
     */
    public Long getNextId(final String seqName);

    /**
     * 重置id的值到某个值
     */
    public Long restId(final String seqName, final Long start);

}
