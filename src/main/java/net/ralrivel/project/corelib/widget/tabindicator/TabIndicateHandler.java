/*
 * Redraws a TabIndicatorView whenever any message arrives, whatever its contents. The handler
 * holds the view it was built with and asks that view which style to use: the image refresh is
 * checked first, then the no-line refresh, and the default refresh is used otherwise.
 */
package net.ralrivel.project.corelib.widget.tabindicator;

import android.os.Handler;
import android.os.Message;

class TabIndicateHandler extends Handler {
    
    private TabIndicatorView absTabIndicateView;
    
    public TabIndicateHandler(TabIndicatorView absTabIndicateView){
        this.absTabIndicateView = absTabIndicateView;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With a null view, each message is dropped without effect.
        if(absTabIndicateView != null) {
            if(absTabIndicateView.isUseImg()){
                absTabIndicateView.refreshIndicateViewWithImage();
            }else{
                if (absTabIndicateView.isNoLine()) {
                    absTabIndicateView.refreshIndicateViewNoLine();
                } else {
                    absTabIndicateView.refreshIndicateView();
                }
            }
        }
    }
    
}
