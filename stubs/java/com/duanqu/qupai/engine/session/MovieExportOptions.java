/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): export settings of the recorded
 * movie (bit rate, muxer options). The stand-in encodes nothing; it keeps what the app sets.
 */
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

public class MovieExportOptions {
    private int videoBitrate;
    private final Map<String, String> muxerOptions = new HashMap<String, String>();

    public static class Builder {
        private final MovieExportOptions options = new MovieExportOptions();

        public Builder setVideoBitrate(int bitrate) {
            options.videoBitrate = bitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            options.muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return options;
        }
    }
}
