package unnamed;

/* Loads the banners off the UI thread, then shows them */
final class BannerFetcher implements Runnable {

    private AppPromoCanvas canvas;

    BannerFetcher(AppPromoCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        AppPromoCanvas.getDataLoader(this.canvas).load();
        // Repaints either way, since load always calls reset or setBanners.
        this.canvas.repaint();
    }
}
