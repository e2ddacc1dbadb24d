// Stand-in for youth Banner 1.x's com.youth.banner.listener.OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position: index of the tapped image in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
