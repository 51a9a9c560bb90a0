// Stand-in for Banner 1.x OnBannerListener (com.youth.banner:banner): told which image of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
