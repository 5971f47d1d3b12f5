/*
 * Stand-in for ActiveAndroid's @Column (the ORM is served by no registry here): names the table
 * column that stores a Model field.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * In ActiveAndroid, name may be left out and the field's own name is used; here it must always
     * be given.
     */
    String name();
}
