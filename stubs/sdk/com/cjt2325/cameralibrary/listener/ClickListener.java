/* Stand-in for CJT2325's camera library: the recorder view's side buttons. */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
