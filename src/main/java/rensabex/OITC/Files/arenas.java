/*
 * A ConfigFile subclass that adds nothing but its own type.
 */
package rensabex.OITC.Files;

import java.io.File;

public class arenas extends ConfigFile {

    public arenas(File file) {
        super(file);
    }
}
