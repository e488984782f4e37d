/*
 * Marks a Dagger scope that is shared within each component instance.
 */
package ru.calrator.barrier.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginScope {
}
