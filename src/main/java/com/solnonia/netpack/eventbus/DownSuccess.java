package com.solnonia.netpack.eventbus;

/**
 * Posted when a download has finished, with where the file was saved.
 */
public class DownSuccess {
    public String savePath;

    public DownSuccess(String savePath) {
        this.savePath = savePath;
    }
}
