package com.bramezo.sdk.net.cache.disk.impl.limited;

import com.bramezo.sdk.codec.CacheKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file cache in one folder, capped at maxBytes: each entry is one file named by the hash of its
 * key, and saving past the cap deletes the least recently used files first.
 */
public class LimitedDiskCache {

    /**
     * Told of each chunk written; returning false stops the write and drops the entry.
     */
    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }

    private static final int CHUNK = 32 * 1024;

    private final File dir;

    private final long maxBytes;

    public LimitedDiskCache(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    private File fileFor(String key) {
        return new File(dir, CacheKeys.hash(key));
    }

    /**
     * The entry's file, or null when nothing is stored under the key. A hit counts as a use.
     */
    public synchronized File get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    public synchronized boolean save(String key, byte[] data, CopyListener listener) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = fileFor(key);
        File temp = new File(dir, file.getName() + ".tmp");
        boolean complete = true;
        try (FileOutputStream out = new FileOutputStream(temp)) {
            for (int off = 0; off < data.length; off += CHUNK) {
                int len = Math.min(CHUNK, data.length - off);
                out.write(data, off, len);
                if (listener != null && !listener.onBytesCopied(off + len, data.length)) {
                    complete = false;
                    break;
                }
            }
        }
        if (!complete || !temp.renameTo(file)) {
            temp.delete();
            return false;
        }
        trim();
        return true;
    }

    public synchronized boolean remove(String key) {
        return fileFor(key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
