package com.welroza.stylish.name.dp.maker.downloader;

/**
 * The steps that fill a MyFile. FileDirector runs them in order.
 */
public interface FileBuilder {

    void buildUrl();

    void buildName();

    MyFile getFile();
}
