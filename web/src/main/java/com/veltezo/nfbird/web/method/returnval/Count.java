/*
 * Declares a single count() accessor, implemented by CountList.
 */
package com.veltezo.nfbird.web.method.returnval;

public interface Count {
    int count();
}
