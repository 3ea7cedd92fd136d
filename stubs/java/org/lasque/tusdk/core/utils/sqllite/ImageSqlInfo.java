/*
 * Stand-in for the TuSdk image editor SDK (no registry serves it): describes an image on the
 * device by its file path.
 */
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;
}
