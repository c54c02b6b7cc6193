/*
 * Stand-in for the download client library's BSPatch (package downloader.bspatch, not served): it
 * applies a bsdiff-4 patch to an old file and writes the new file, handing the work to the served
 * bsdiff library io.sigpipe:jbsdiff. Only the members this module calls.
 */
package downloader.bspatch;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.Patch;

import org.apache.commons.compress.compressors.CompressorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public final class BSPatch {

    public static final int RETURN_SUCCESS = 1;
    public static final int RETURN_DIFF_FILE_ERR = 2;
    public static final int RETURN_OLD_FILE_ERR = 3;
    public static final int RETURN_NEW_FILE_ERR = 4;

    private BSPatch() {
    }

    /**
     * Applies diffFile to oldFile and writes newFile.
     *
     * @param extLen bytes of extra data appended after the patch that are not part of it
     * @return RETURN_SUCCESS, or RETURN_OLD_FILE_ERR / RETURN_DIFF_FILE_ERR / RETURN_NEW_FILE_ERR
     * @throws IOException when reading or writing fails, or the patch is not a valid bsdiff-4 patch
     */
    public static int patchFast(File oldFile, File newFile, File diffFile, int extLen) throws IOException {
        if (oldFile == null || !oldFile.isFile()) {
            return RETURN_OLD_FILE_ERR;
        }
        if (diffFile == null || !diffFile.isFile() || diffFile.length() <= extLen) {
            return RETURN_DIFF_FILE_ERR;
        }
        if (newFile == null) {
            return RETURN_NEW_FILE_ERR;
        }
        File parent = newFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return RETURN_NEW_FILE_ERR;
        }
        byte[] oldBytes = Files.readAllBytes(oldFile.toPath());
        byte[] diff = Files.readAllBytes(diffFile.toPath());
        if (extLen > 0) {
            diff = Arrays.copyOf(diff, diff.length - extLen);
        }
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(oldBytes, diff, out);
        } catch (CompressorException | InvalidHeaderException e) {
            throw new IOException("not a valid bsdiff patch: " + e.getMessage(), e);
        }
        return RETURN_SUCCESS;
    }
}
