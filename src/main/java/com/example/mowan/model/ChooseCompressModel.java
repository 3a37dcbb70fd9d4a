/*
 * Groups a URL, a path and a thumbnail file; only the thumbnail can be read back.
 */
package com.example.mowan.model;

import java.io.File;

public class ChooseCompressModel {
    private String url;
    private String path;
    private File thumbFile;

    public ChooseCompressModel(String url, String path, File thumbFile) {
        this.url = url;
        this.path = path;
        this.thumbFile = thumbFile;
    }

    public File getThumbFile() {
        return thumbFile;
    }
}
