/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): the record page's UI switches,
 * which the app overrides in an anonymous subclass. The stand-in shows no UI, so they are only
 * answered.
 */
package com.duanqu.qupai.engine.session;

public class UISettings {
    public boolean hasEditor() {
        return false;
    }

    public boolean hasGuide() {
        return false;
    }

    public boolean hasImporter() {
        return false;
    }

    public boolean hasSkinBeautifer() {
        return false;
    }
}
