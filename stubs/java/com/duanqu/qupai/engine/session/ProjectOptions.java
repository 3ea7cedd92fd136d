/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): the recording project's video size,
 * frame rate and allowed duration (seconds). The stand-in recorder reads the minimum duration as
 * the length of the recording it hands back.
 */
package com.duanqu.qupai.engine.session;

public class ProjectOptions {
    private int width = 480;
    private int height = 480;
    private int frameRate = 30;
    private float minDuration = 1;
    private float maxDuration = 60;

    public float getMinDuration() {
        return minDuration;
    }

    public static class Builder {
        private final ProjectOptions options = new ProjectOptions();

        public Builder setVideoSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            options.frameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            options.minDuration = min;
            options.maxDuration = max;
            return this;
        }

        public ProjectOptions get() {
            return options;
        }
    }
}
