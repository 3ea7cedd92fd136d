/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): how many thumbnails a recording
 * exports. The stand-in recorder writes that many image files.
 */
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    private int count = 1;

    public int getCount() {
        return count;
    }

    public static class Builder {
        private final ThumbnailExportOptions options = new ThumbnailExportOptions();

        public Builder setCount(int count) {
            options.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return options;
        }
    }
}
