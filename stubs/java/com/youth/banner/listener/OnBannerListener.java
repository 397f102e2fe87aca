package com.youth.banner.listener;

/** Stand-in for the banner library's click listener: gets the clicked slide's position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
