package com.welroza.stylish.name.dp.maker.downloader;

/**
 * Runs a FileBuilder's steps in order, so its getFile() is complete afterwards.
 */
public class FileDirector {

    public FileDirector(FileBuilder builder) {
        builder.buildUrl();
        builder.buildName();
    }
}
