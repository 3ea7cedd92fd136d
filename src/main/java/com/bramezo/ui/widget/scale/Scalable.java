package com.bramezo.ui.widget.scale;

/**自适应缩放的控件mark接口*/
public interface Scalable {

}
