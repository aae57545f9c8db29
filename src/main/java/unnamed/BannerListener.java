package unnamed;

import java.util.Vector;

/* Receives the banners that DataLoader fetches from the banner server */
public interface BannerListener {

    /**
     * Elements alternate image then link: top pair first, then bottom pair.
     */
    void setBanners(Vector banners);

    void reset();
}
