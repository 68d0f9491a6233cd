/*
 * Ordered, styled cell definitions for one row type, plus whether a header row is written.
 */
package com.veltezo.nfbird.core.file;

import java.util.List;

public interface RowFields<T> {
	List<? extends CellFieldAndStyle<T>> getOrderFields();

	boolean showHeader();
}
