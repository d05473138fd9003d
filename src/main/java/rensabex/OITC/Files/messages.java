/*
 * A ConfigFile subclass that adds nothing but its own type.
 */
package rensabex.OITC.Files;

import java.io.File;

public class messages extends ConfigFile {

    public messages(File file) {
        super(file);
    }
}
