// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): connection events of a client.
// Clients here live in this process and never lose their connection, so none is reported.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
