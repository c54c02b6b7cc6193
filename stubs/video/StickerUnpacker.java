/*
 * Stand-in for the sticker (face effect) service: a small working replacement, only the member
 * this module calls. It unpacks an effect zip next to it ("<zip>.unzip/") and reports the effect
 * file inside (the first ".ofeffect" file, else the first file); a zip that is not one, or holds
 * no file, fails.
 */
package video;

import com.yy.hiyo.sticker.IStickerService;
import com.yy.hiyo.sticker.IStickerUnzipListener;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class StickerUnpacker implements IStickerService {

    @Override
    public void getPathByZip(String zipPath, IStickerUnzipListener listener) {
        File dir = new File(zipPath + ".unzip");
        String effect = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (effect == null || (!effect.endsWith(".ofeffect") && out.getName().endsWith(".ofeffect"))) {
                    effect = out.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            effect = null;
        }
        if (effect == null) {
            listener.fali();
        } else {
            listener.success(effect);
        }
    }
}
