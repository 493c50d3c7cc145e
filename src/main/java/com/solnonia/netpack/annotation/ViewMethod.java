package com.solnonia.netpack.annotation;

/**
 * Marks a view method that its presenter calls.
 */
public @interface ViewMethod {
}
