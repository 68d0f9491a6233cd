package com.veltezo.nfbird.core.file;

import java.io.InputStream;

/**
 * excel解析接口
 * 
 *
 */
public interface FileImportParser {
	/**
	 * 解析excel
	 * 
	 * @param inputStream 输入流（退出前会关闭流）
	 * @param rowBeanType bean类型
	 * @return 行对象+错误信息
	 * @throws FileException
	 */
	<T> ParserResult<T> importFile(InputStream inputStream, Class<T> rowBeanType) throws FileException;
}
