/*
 * Stand-in for the TuSdk image editor SDK (no registry serves it): where the multi-step editor
 * saves its output. The stand-in editor always writes its output to a temp file.
 */
package org.lasque.tusdk.impl.components.edit;

public class TuEditMultipleOption {
    private boolean saveToAlbum;
    private boolean saveToTemp;
    private boolean autoRemoveTemp;

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public void setSaveToTemp(boolean saveToTemp) {
        this.saveToTemp = saveToTemp;
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
        this.autoRemoveTemp = autoRemoveTemp;
    }
}
