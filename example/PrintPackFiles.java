import io.gitlab.dorvario.commons.serialize.json.JsonTransport;
import io.gitlab.dorvario.respackopts.model.GC_FileRpo;
import io.gitlab.dorvario.respackopts.model.GC_PackMeta;

import java.nio.file.Path;

/**
 * Does the host's part: reads each file named on the command line, a file's rules when its name
 * ends in .rpo and a pack's metadata otherwise, and prints it written back as JSON.
 */
public class PrintPackFiles {
    public static void main(String[] args) throws Exception {
        // Hand-written pack files are read leniently.
        var transport = new JsonTransport(true, false);
        for (var name : args) {
            var path = Path.of(name);
            var json = name.endsWith(".rpo")
                    ? GC_FileRpo.serializeToString(GC_FileRpo.deserialize(path, transport), transport)
                    : GC_PackMeta.serializeToString(GC_PackMeta.deserialize(path, transport), transport);
            System.out.println(name + ": " + json);
        }
    }
}
