package unnamed;

/* Runs the selected item's action, the one the select key runs */
final class ActionRunner implements Runnable {

    private AppPromoCanvas canvas;

    ActionRunner(AppPromoCanvas canvas) {
        // The canvas is shared, not copied; its key handler runs here.
        this.canvas = canvas;
    }

    public void run() {
        // Key code -5 is the select key, as in the tests.
        this.canvas.keyPressed(-5);
    }
}
