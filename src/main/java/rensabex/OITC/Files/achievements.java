/*
 * It adds no behaviour of its own and only hands its file to ConfigFile.
 */
package rensabex.OITC.Files;

import java.io.File;

public class achievements extends ConfigFile {

    public achievements(File file) {
        super(file);
    }
}
