/*
 * Stand-in for the TuSdk image editor SDK (no registry serves it): the type of the editor's last
 * screen, passed to the delegate. The stand-in editor shows no screen and passes null.
 */
package org.lasque.tusdk.impl.activity;

public class TuFragment {
}
