// Stand-in host (part of the stand-in for Minecraft and Forge, not their code): finds resource files.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Lists the files under a top folder ("assets" or "data") of every classpath root, then of every
 * datapack folder given; a later root overrides an earlier file of the same path.
 */
public final class Resources {
    private Resources() {}

    /** Datapack folders the host was given; each holds a data/ folder. */
    private static final List<Path> DATAPACKS = new ArrayList<>();

    public static void setDatapacks(List<Path> folders) {
        DATAPACKS.clear();
        DATAPACKS.addAll(folders);
    }

    /** Path below the top folder (e.g. "mymod/lang/en_us.json") to its URL. */
    public static Map<String, URL> list(String top) {
        Map<String, URL> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(top);
            for (URL root : Collections.list(roots)) {
                if (root.getProtocol().equals("jar")) listJar(root, top, files);
                else listFolder(Paths.get(root.toURI()), files);
            }
            for (Path pack : DATAPACKS) {
                Path folder = pack.resolve(top);
                if (Files.isDirectory(folder)) listFolder(folder, files);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static void listFolder(Path folder, Map<String, URL> files) throws IOException {
        try (Stream<Path> walk = Files.walk(folder)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(folder.relativize(p).toString().replace('\\', '/'), p.toUri().toURL());
            }
        }
    }

    private static void listJar(URL root, String top, Map<String, URL> files) throws IOException {
        JarURLConnection conn = (JarURLConnection) root.openConnection();
        try (JarFile jar = new JarFile(conn.getJarFileURL().getFile())) {
            for (JarEntry e : Collections.list(jar.entries())) {
                if (!e.isDirectory() && e.getName().startsWith(top + "/")) {
                    files.put(e.getName().substring(top.length() + 1),
                            new URL("jar:" + conn.getJarFileURL() + "!/" + e.getName()));
                }
            }
        }
    }

    public static Reader open(URL url) throws IOException {
        InputStream in = url.openStream();
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
