// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2.messages): an image message
// (type -2) made from a local file. Nothing is uploaded: the file's address is its file:// URL,
// which every client in this process can read.
package com.avos.avoscloud.im.v2.messages;

import android.net.Uri;
import android.os.Parcel;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMImageMessage extends AVIMTypedMessage {
    public static final Creator<AVIMImageMessage> CREATOR = new Creator<AVIMImageMessage>() {
        @Override
        public AVIMImageMessage createFromParcel(Parcel in) {
            return new AVIMImageMessage(in);
        }

        @Override
        public AVIMImageMessage[] newArray(int size) {
            return new AVIMImageMessage[size];
        }
    };

    private String fileUrl;

    public AVIMImageMessage(String localPath) throws IOException {
        File file = new File(localPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        fileUrl = Uri.fromFile(file).toString();
    }

    private AVIMImageMessage(Parcel in) {
        super(in);
        fileUrl = in.readString();
    }

    @Override
    public int getMessageType() {
        return -2;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(fileUrl);
    }
}
