/*
 * Declares an empty class with no members or behaviour.
 */
package com.veltezo.nfbird.web.freemarker.directive;

public class SelectionDirective {
}
