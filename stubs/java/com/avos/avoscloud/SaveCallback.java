// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the callback of a save;
// e is null when the save succeeded.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
