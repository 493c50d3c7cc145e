package com.solnonia.netpack.base;

public interface BasePresenter {
    void loading();
}
