/*
 * Fills one MyFile from a URL. buildUrl stores the URL, and buildName names the file after the
 * URL's last path segment, so a URL ending in /wallpapers/wallpaper_b.png gives the name
 * wallpaper_b.png. Both steps must run before getFile, which returns the same instance every time.
 */
package com.welroza.stylish.name.dp.maker;

import android.net.Uri;

import com.welroza.stylish.name.dp.maker.downloader.FileBuilder;
import com.welroza.stylish.name.dp.maker.downloader.MyFile;

/**
 * Builds a MyFile for a URL, named by the URL's last path segment.
 */
public class GeneralFileBuilder implements FileBuilder {

    private final String url;
    private final MyFile file = new MyFile();

    public GeneralFileBuilder(String url) {
        this.url = url;
    }

    @Override
    public void buildUrl() {
        file.setUrl(url);
    }

    @Override
    public void buildName() {
        file.setName(Uri.parse(url).getLastPathSegment());
    }

    @Override
    public MyFile getFile() {
        return file;
    }
}
