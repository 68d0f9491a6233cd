/*
 * Builds the key actually stored in the cache by joining a prefix, the cache name and the caller's
 * key with "#".
 */
package com.veltezo.nfbird.core.cache;

/**
 * 抽象的缓存实现,只是用KeyPrefix的方式来区分具体的key.
 */
abstract public class AbstractCache<T> implements Cache<T>{
	/**
	 * key的最大长度
	 */
	final private static int MAX_KEY_LENGTH = 255;

	/**
	 * key的分隔符
	 */
	protected static final String KEY_DELIMITER = "#";
	
	/**
	 * 获取缓存的前缀
	 * @return String
	 */
	public abstract String getPrefix();

	/**
	 * 设置缓存的前缀
	 */
	public abstract void setPrefix(String prefix);
	
	/**
	 * 返回一个实际存在cache中key;加入了前缀和分隔符
	 * @param key Object
	 * @return String
	 */
	protected String toKeyString(Object key){
		StringBuilder keyBuilder = new StringBuilder();
		// Only a String key short enough to keep the total under 255 is used as is, so prefix "p",
		// name "defcom" and key "abc" give "p#defcom#abc". Any other key uses its hashCode in hex.
		if (key instanceof String && ((String) key).length() + getPrefix().length()
				+ getName().length() + 2 < MAX_KEY_LENGTH) {
			keyBuilder.append(getPrefix()).append(KEY_DELIMITER).append(getName())
					.append(KEY_DELIMITER).append(key);
		} else {
			keyBuilder.append(getPrefix()).append(KEY_DELIMITER).append(getName())
					.append(KEY_DELIMITER).append(Integer.toHexString(key.hashCode()));
		}
		return keyBuilder.toString();
	}
}
