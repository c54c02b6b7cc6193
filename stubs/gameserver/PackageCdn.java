/*
 * Stand-in for the game package CDN: the HTTP back end on 127.0.0.1 serves the package and patch
 * files put in one folder (packages under pkg/, bsdiff patches under patch/<gid>/<fromMd5>-<toMd5>.patch),
 * and the "patch_host" setting points the download code at its patch folder.
 */
package gameserver;

import com.yy.base.utils.SettingFlags;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class PackageCdn {
    private static final String PREFIX = "/cdn/";
    private static PackageCdn instance;

    private final HttpBackEnd backEnd;
    private final File folder;

    private PackageCdn(HttpBackEnd backEnd, File folder) {
        this.backEnd = backEnd;
        this.folder = folder;
    }

    /** Serves the folder and sets the patch host; returns the CDN. */
    public static synchronized PackageCdn install(HttpBackEnd backEnd, File folder) {
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        backEnd.serveFolder(PREFIX, folder);
        instance = new PackageCdn(backEnd, folder);
        SettingFlags.setStringValue("patch_host", instance.getBaseUrl() + "patch");
        return instance;
    }

    public static synchronized PackageCdn get() {
        return instance;
    }

    public String getBaseUrl() {
        return backEnd.getBaseUrl() + PREFIX;
    }

    /** Puts a package file on the CDN and returns its URL. */
    public String putPackage(String name, byte[] bytes) throws IOException {
        return put("pkg/" + name, bytes);
    }

    /** Puts the bsdiff patch from one package md5 to another on the CDN; returns its URL. */
    public String putPatch(String gid, String fromMd5, String toMd5, byte[] bytes) throws IOException {
        return put("patch/" + gid + "/" + fromMd5 + "-" + toMd5 + ".patch", bytes);
    }

    private String put(String relative, byte[] bytes) throws IOException {
        File file = new File(folder, relative);
        //noinspection ResultOfMethodCallIgnored
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return getBaseUrl() + relative;
    }
}
