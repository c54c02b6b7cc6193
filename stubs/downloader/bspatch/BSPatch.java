/*
 * Stand-in for the download client library's BSPatch (package downloader.bspatch, not served): a
 * plain Java bspatch that really applies a bsdiff-4 patch ("BSDIFF40" header, three bzip2 blocks:
 * control, diff and extra) to an old file and writes the new file. bzip2 comes from Apache Commons
 * Compress (org.apache.commons:commons-compress, served by Maven Central).
 */
package downloader.bspatch;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BSPatch {

    public static final int RETURN_SUCCESS = 1;
    public static final int RETURN_DIFF_FILE_ERR = 2;
    public static final int RETURN_OLD_FILE_ERR = 3;
    public static final int RETURN_NEW_FILE_ERR = 4;

    private static final int HEADER_SIZE = 32;
    private static final byte[] MAGIC = "BSDIFF40".getBytes();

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
        if (oldFile == null || !oldFile.isFile() || oldFile.length() > Integer.MAX_VALUE) {
            return RETURN_OLD_FILE_ERR;
        }
        if (diffFile == null || !diffFile.isFile() || diffFile.length() <= HEADER_SIZE + extLen) {
            return RETURN_DIFF_FILE_ERR;
        }
        if (newFile == null) {
            return RETURN_NEW_FILE_ERR;
        }
        byte[] oldBuf = readAll(oldFile, (int) oldFile.length());
        byte[] diffBuf = readAll(diffFile, (int) (diffFile.length() - extLen));
        byte[] newBuf = patch(oldBuf, diffBuf);
        File parent = newFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return RETURN_NEW_FILE_ERR;
        }
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            out.write(newBuf);
        }
        return RETURN_SUCCESS;
    }

    /** Applies a bsdiff-4 patch held in memory. */
    public static byte[] patch(byte[] oldBuf, byte[] diffBuf) throws IOException {
        if (diffBuf.length < HEADER_SIZE) {
            throw new IOException("patch too short");
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (diffBuf[i] != MAGIC[i]) {
                throw new IOException("not a bsdiff-4 patch");
            }
        }
        long ctrlLen = offtin(diffBuf, 8);
        long diffLen = offtin(diffBuf, 16);
        long newSize = offtin(diffBuf, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLen + diffLen > diffBuf.length) {
            throw new IOException("corrupt patch header");
        }
        int ctrlStart = HEADER_SIZE;
        int diffStart = (int) (HEADER_SIZE + ctrlLen);
        int extraStart = (int) (HEADER_SIZE + ctrlLen + diffLen);

        try (DataInputStream ctrl = new DataInputStream(bz(diffBuf, ctrlStart, (int) ctrlLen));
             InputStream diff = bz(diffBuf, diffStart, (int) diffLen);
             InputStream extra = bz(diffBuf, extraStart, diffBuf.length - extraStart)) {
            byte[] newBuf = new byte[(int) newSize];
            int oldPos = 0;
            int newPos = 0;
            byte[] ctrlBytes = new byte[24];
            while (newPos < newSize) {
                ctrl.readFully(ctrlBytes);
                long addLen = offtin(ctrlBytes, 0);
                long copyLen = offtin(ctrlBytes, 8);
                long seek = offtin(ctrlBytes, 16);
                if (addLen < 0 || copyLen < 0 || newPos + addLen > newSize) {
                    throw new IOException("corrupt patch");
                }
                readFully(diff, newBuf, newPos, (int) addLen);
                for (int i = 0; i < addLen; i++) {
                    int op = oldPos + i;
                    if (op >= 0 && op < oldBuf.length) {
                        newBuf[newPos + i] += oldBuf[op];
                    }
                }
                newPos += (int) addLen;
                oldPos += (int) addLen;
                if (newPos + copyLen > newSize) {
                    throw new IOException("corrupt patch");
                }
                readFully(extra, newBuf, newPos, (int) copyLen);
                newPos += (int) copyLen;
                oldPos += (int) seek;
            }
            return newBuf;
        }
    }

    private static InputStream bz(byte[] buf, int off, int len) throws IOException {
        return new BZip2CompressorInputStream(new ByteArrayInputStream(buf, off, len));
    }

    private static void readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buf, off, len);
            if (n < 0) {
                throw new EOFException("patch data ended early");
            }
            off += n;
            len -= n;
        }
    }

    /** Reads bsdiff's 8-byte sign-magnitude little-endian integer. */
    private static long offtin(byte[] buf, int off) {
        long y = buf[off + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[off + i] & 0xFF);
        }
        if ((buf[off + 7] & 0x80) != 0) {
            y = -y;
        }
        return y;
    }

    private static byte[] readAll(File file, int size) throws IOException {
        byte[] data = new byte[size];
        try (InputStream in = new FileInputStream(file)) {
            readFully(in, data, 0, size);
        }
        return data;
    }
}
