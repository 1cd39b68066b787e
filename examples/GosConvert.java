/*
 * Reads a GOS file into a string and loads the named module from org.globus.gos by reflection
 * through its String constructor, which parses the text. It then prints the converted text with no
 * newline added. With any count of arguments other than two it prints usage and exits with status
 * 1.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import org.globus.gos.GosConversionModule;

/**
 * Converts a GOS file with a conversion module of org.globus.gos and prints the result. After
 * "mvn -B -q compile":
 * java -cp target/classes examples/GosConvert.java Gos2OpenLdapConversionModule example.gos
 */
public class GosConvert {
    public static void main(String[] argv) throws Exception {
        if (argv.length != 2) {
            System.err.println("Error: usage: GosConvert <module class name> <file.gos>");
            System.exit(1);
        }

        String gosText = new String(Files.readAllBytes(Paths.get(argv[1])));
        // Only a simple class name is given, since the package is prefixed here; the class must
        // extend GosConversionModule and have a public String constructor, or this line throws.
        GosConversionModule module = (GosConversionModule) Class.forName("org.globus.gos." + argv[0])
            .getConstructor(String.class).newInstance(gosText);
        System.out.print(module.getConvertedString());
    }
}
