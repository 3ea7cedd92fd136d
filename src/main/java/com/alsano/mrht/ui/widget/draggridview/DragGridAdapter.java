/*
 * Hooks that DragGridView calls on its adapter to hide, move and remove items during a drag.
 */
package com.alsano.mrht.ui.widget.draggridview;

public interface DragGridAdapter {

  void setHidePosition(int position);

  void reorderItems(int initPosition, int position);

  void removeItem(int position);

}
