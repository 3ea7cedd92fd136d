/*
 * Stand-in for the Tencent cloud VOD upload SDK (not served): the file to upload (type, path) and
 * its optional cover (type, path; empty for none).
 */
package com.tencent.qcloud.ugc.impl;

public class TVCUploadInfo {
    private final String fileType;
    private final String filePath;
    private final String coverType;
    private final String coverPath;

    public TVCUploadInfo(String fileType, String filePath, String coverType, String coverPath) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.coverType = coverType;
        this.coverPath = coverPath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getCoverType() {
        return coverType;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
