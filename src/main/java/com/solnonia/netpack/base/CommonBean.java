package com.solnonia.netpack.base;

/**
 * An answer whose content no caller reads.
 */
public class CommonBean {
}
