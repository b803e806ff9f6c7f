package com.welroza.stylish.name.dp.maker.downloader;

/**
 * A file to download: its URL and the name to save it under.
 */
public class MyFile {

    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
