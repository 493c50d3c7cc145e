package com.solnonia.netpack.annotation;

/**
 * Marks a presenter method that its view calls.
 */
public @interface PresenterMethod {
}
