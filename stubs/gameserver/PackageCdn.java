/*
 * Stand-in for the game package CDN: the HTTP back end on 127.0.0.1 serves the package and patch
 * files put in one folder (packages under pkg/, bsdiff patches under patch/<gid>/<fromMd5>-<toMd5>.patch),
 * and the "patch_host" setting points the download code at its patch folder. It also serves the
 * run-time resources (/ctest/<digest>/<name>) as placeholders: an SVGA of one solid square over 60
 * frames, a small solid PNG or JPEG; each name gets its own colour.
 */
package gameserver;

import com.yy.base.utils.SettingFlags;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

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
        backEnd.handlePrefix("/ctest/", request -> placeholder(request.path.substring(request.path.lastIndexOf('/') + 1)));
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

    private static final int SIZE = 64;
    private static final int FRAMES = 60;

    /** The placeholder of a resource by its file name, or null (404) for other kinds. */
    static byte[] placeholder(String name) throws IOException {
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 0.8f);
        if (name.endsWith(".svga")) {
            return svga(image(rgb, "png"));
        } else if (name.endsWith(".png")) {
            return image(rgb, "png");
        } else if (name.endsWith(".jpg")) {
            return image(rgb, "jpg");
        }
        return null;
    }

    private static byte[] image(int rgb, String format) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[SIZE * SIZE];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, SIZE, SIZE, pixels, 0, SIZE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** An SVGA 2 file (deflated MovieEntity): the image as one sprite, shown whole in every frame. */
    private static byte[] svga(byte[] png) throws IOException {
        ByteArrayOutputStream layout = new ByteArrayOutputStream();
        for (int field = 3; field <= 4; field++) {
            floatField(layout, field, SIZE);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        floatField(frame, 1, 1f);
        bytesField(frame, 2, layout.toByteArray());
        ByteArrayOutputStream sprite = new ByteArrayOutputStream();
        bytesField(sprite, 1, "shape".getBytes("UTF-8"));
        byte[] frameBytes = frame.toByteArray();
        for (int i = 0; i < FRAMES; i++) {
            bytesField(sprite, 2, frameBytes);
        }
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        floatField(params, 1, SIZE);
        floatField(params, 2, SIZE);
        varintField(params, 3, 20);
        varintField(params, 4, FRAMES);
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        bytesField(entry, 1, "shape".getBytes("UTF-8"));
        bytesField(entry, 2, png);
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        bytesField(movie, 2, params.toByteArray());
        bytesField(movie, 3, entry.toByteArray());
        bytesField(movie, 4, sprite.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(movie.toByteArray());
        }
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7f) != 0) {
            out.write((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static void varintField(ByteArrayOutputStream out, int field, int value) {
        varint(out, field << 3);
        varint(out, value);
    }

    private static void floatField(ByteArrayOutputStream out, int field, float value) {
        varint(out, field << 3 | 5);
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array(), 0, 4);
    }

    private static void bytesField(ByteArrayOutputStream out, int field, byte[] bytes) {
        varint(out, field << 3 | 2);
        varint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
