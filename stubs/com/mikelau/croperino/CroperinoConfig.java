// Stand-in for the croperino library, which no registry serves: holds the
// temp image name and folder that CroperinoFileUtil uses.
package com.mikelau.croperino;

public class CroperinoConfig {

    static String imageName;
    static String dir;
    static String rawDir;

    public CroperinoConfig(String imageName, String dir, String rawDir) {
        CroperinoConfig.imageName = imageName;
        CroperinoConfig.dir = dir;
        CroperinoConfig.rawDir = rawDir;
    }
}
