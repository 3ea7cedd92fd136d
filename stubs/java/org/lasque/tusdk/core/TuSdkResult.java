/*
 * Stand-in for the TuSdk image editor SDK (no registry serves it): what an edit component hands to
 * its delegate: the saved output file and the input image's info.
 */
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;
}
