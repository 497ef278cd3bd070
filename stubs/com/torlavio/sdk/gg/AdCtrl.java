// Stand-in for the MARSDK game SDK's ad controller base: makes one slot per configured id list
// and routes the host's show/hide/flag calls to it, showing only a loaded slot.
package com.torlavio.sdk.gg;

import java.util.EnumMap;
import java.util.Map;

public abstract class AdCtrl {
    protected String[] bannerIdList;
    protected String[] intersIdList;
    protected String[] intersVideoIdList;
    protected String[] nativeBannerIdList;
    protected String[] nativeBigIdList;
    protected String[] nativeIntersIdList;
    protected String[] nativeTmpIntersIdList;
    protected String[] videoIdList;
    /** Kept for the plug-in; the stand-in does not read it. */
    protected boolean isInoutControllerPass;

    private final Map<AdInst.AdType, AdInst> slots = new EnumMap<>(AdInst.AdType.class);

    protected abstract AdInst genAd(AdInst.AdType adType);

    public void showSplash() {
    }

    /** Makes, inits and loads (with its first id) each slot whose id list is not empty. */
    public void initAd() {
        initSlot(AdInst.AdType.banner, bannerIdList);
        initSlot(AdInst.AdType.nativeBanner, nativeBannerIdList);
        initSlot(AdInst.AdType.nativeBig, nativeBigIdList);
        initSlot(AdInst.AdType.inters, intersIdList);
        initSlot(AdInst.AdType.intersVideo, intersVideoIdList);
        initSlot(AdInst.AdType.nativeInters, nativeIntersIdList);
        initSlot(AdInst.AdType.nativeTmpInters, nativeTmpIntersIdList);
        initSlot(AdInst.AdType.video, videoIdList);
    }

    private void initSlot(AdInst.AdType type, String[] ids) {
        if (ids == null || ids.length == 0) return;
        AdInst ad = genAd(type);
        if (ad == null) return;
        ad.type = type;
        slots.put(type, ad);
        ad.init();
        ad.load(ids[0]);
    }

    /** The slot of this type when it is loaded, else null. */
    private AdInst loaded(AdInst.AdType type) {
        AdInst ad = slots.get(type);
        return ad != null && ad.isLoaded() ? ad : null;
    }

    private boolean show(AdInst.AdType type) {
        AdInst ad = loaded(type);
        if (ad != null) ad.show();
        return ad != null;
    }

    private void hide(AdInst.AdType type) {
        AdInst ad = slots.get(type);
        if (ad != null) ad.hide();
    }

    public void showBanner(int loc) {
        AdInst ad = loaded(AdInst.AdType.banner);
        if (ad == null) return;
        ad.showPos = loc;
        ad.show();
    }

    public void hideBanner() {
        hide(AdInst.AdType.banner);
    }

    public boolean getIntersFlag() {
        return loaded(AdInst.AdType.inters) != null;
    }

    public void showInters() {
        show(AdInst.AdType.inters);
    }

    public boolean getIntersVideoFlag() {
        return loaded(AdInst.AdType.intersVideo) != null;
    }

    public void showIntersVideo() {
        show(AdInst.AdType.intersVideo);
    }

    public boolean getVideoFlag() {
        return loaded(AdInst.AdType.video) != null;
    }

    public void showVideo() {
        show(AdInst.AdType.video);
    }

    public boolean getNativeBigFlag() {
        return loaded(AdInst.AdType.nativeBig) != null;
    }

    public void showNativeBig() {
        show(AdInst.AdType.nativeBig);
    }

    public void hideNativeBig() {
        hide(AdInst.AdType.nativeBig);
    }

    /** True when the native interstitial or the template native interstitial is loaded. */
    public boolean getNativeIntersFlag() {
        return loaded(AdInst.AdType.nativeInters) != null || loaded(AdInst.AdType.nativeTmpInters) != null;
    }

    public void showNativeInters() {
        if (!show(AdInst.AdType.nativeInters)) show(AdInst.AdType.nativeTmpInters);
    }

    public void showNativeBanner() {
        show(AdInst.AdType.nativeBanner);
    }

    public void hideNativeBanner() {
        hide(AdInst.AdType.nativeBanner);
    }
}
