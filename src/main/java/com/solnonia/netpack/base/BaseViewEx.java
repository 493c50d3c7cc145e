package com.solnonia.netpack.base;

public interface BaseViewEx {
}
