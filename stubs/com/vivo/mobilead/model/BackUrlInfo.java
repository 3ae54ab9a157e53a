// Stand-in for the vivo ad SDK (com.vivo.mobilead), which can't be had here.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private final String url;
    private final String name;

    public BackUrlInfo(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
