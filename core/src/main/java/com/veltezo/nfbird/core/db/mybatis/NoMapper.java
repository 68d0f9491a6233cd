/*
 * Marker annotation on types, kept at runtime so reflection can read it; it carries no values.
 */
package com.veltezo.nfbird.core.db.mybatis;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NoMapper {}
