package defaultpackage;

import java.io.File;

/** Stands in for the Sketch image library's disk cache (served by no registry): its entries are files. */
public class FileCache {
    /** A cached download: its file. */
    public static class CacheEntry {
        private final File file;

        public CacheEntry(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }
}
