package com.veltezo.nfbird.core.db;

/**
 * 用于指定是否使用此Module的数据源 使用于spring xml里
 */
public interface DbNfbird {
}
