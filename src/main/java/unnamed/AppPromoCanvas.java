/*
 * Shows a full-screen menu that promotes three other applications, with an exit button and
 * optional top and bottom banner images that arrive later through setBanners. selectedIndex is the
 * shared state: 0 to 2 are the app rows, 3 is exit, 4 is the bottom banner and 5 is the top
 * banner. keyPressed moves and acts on selectedIndex, pointerPressed sets it from the tap position
 * and starts an ActionRunner thread, and paint draws highlighted or plain images from it. The
 * constructor loads the button images, creates a DataLoader and starts a BannerFetcher thread.
 * setBanners stores the banner images and links and derives topOffset and bottomOffset, which the
 * layout and the hit tests use; on an unsupported screen a notice is drawn and any key or tap ends
 * the MIDlet.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The fetcher thread started in the constructor is handed this canvas, and setBanners is the
 * public method that fills the banner fields and the offsets derived from them.
 */
public final class AppPromoCanvas extends Canvas implements BannerListener {

    /**
     * Used to open links with platformRequest and to end the application with notifyDestroyed.
     */
    private MIDlet midlet;
    private DataLoader dataLoader = null;
    /**
     * Stay null until setBanners supplies them; paint and the up and down navigation branch on
     * which of the two are null, so a missing banner is simply left out of the cycle.
     */
    private Image topBanner = null, bottomBanner = null;
    /**
     * When true, the menu is laid out and input is handled normally; when false, paint shows only
     * a notice and any key or tap ends the MIDlet.
     */
    private boolean screenSupported;

    /**
     * Opened by the select key when selectedIndex is 5 (top) or 4 (bottom); both stay empty
     * strings until setBanners runs.
     */
    private String topLink = "", bottomLink = "";

    /* Change the name of the Folder */
    private String resourceFolder = "res";
    /**
     * Three rows of {name, link}: [i][0] is drawn as the label of row i, and [i][1] is passed to
     * platformRequest when row i is selected.
     */
    private String[][] appEntries = new String[3][2];
    /**
     * The screen sizes cache the canvas size for layout and hit tests. selectedIndex starts at 0,
     * so the first app row is highlighted at start. The offsets are the visible heights of the top
     * and bottom banners and stay 0 until setBanners, so the rows begin just under the title.
     */
    private int screenWidth = getWidth(), screenHeight = getHeight(),
            selectedIndex = 0,
            bottomOffset = 0,
            topOffset = 0;

    /**
     * Called by the platform when the canvas size changes; any size of at least 176 by 208 counts
     * as supported. Both branches refresh the cached size from getWidth and getHeight rather than
     * from w and h.
     */
    protected final void sizeChanged(int w, int h) {
        if (w >= 176 && h >= 208) {
            this.screenSupported = true;
            this.screenHeight = getHeight();
            this.screenWidth = getWidth();
        } else {
            this.screenSupported = false;
            this.screenHeight = getHeight();
            this.screenWidth = getWidth();
        }
    }
    /**
     * Its height is part of the y of every row and of every row hit band, and it is also the font
     * of the title.
     */
    private Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Number of pixels each banner is pushed past the screen edge; a 40-pixel top banner drawn at
     * y -10 shows 30 pixels, which is what setBanners stores as topOffset.
     */
    private int bannerOverlap = 10;
    /**
     * Each image is loaded from the resource folder in the constructor. menuItem1's height is the
     * row pitch for all three rows and their hit bands, so the other row images are laid out on
     * that pitch whatever their own heights.
     */
    private Image menuItem1, menuItem2, menuItem3, menuItem1Selected, menuItem2Selected, menuItem3Selected, exitButton, exitButtonSelected;

    /**
     * Must run before the first paint: every image field used by paint and pointerPressed is
     * assigned here.
     */
    public AppPromoCanvas(MIDlet midlet) {

        this.setFullScreenMode(true);
        // At construction the screen counts as supported only at exactly 176 by 208; a later
        // sizeChanged call replaces this with its at-least test.
        if (screenWidth == 176 && screenHeight == 208) {
            screenSupported = true;
        } else {
            screenSupported = false;
        }
        this.midlet = midlet;

        // Only the height is re-read after switching to full-screen mode; screenWidth keeps the
        // value its field initializer read.
        this.screenHeight = this.getHeight();

        /*
         *        Change Images Below
         *        Menu item images (1.png, 2.png, 3.png), their selected
         *        variants (1s.png, 2s.png, 3s.png) and the exit button
         *        (4.png, 4s.png)
         */
        try {
            // Paths resolve inside the MIDlet JAR, e.g. "/res/1.png" with the current folder
            // value.
            this.menuItem1 = Image.createImage("/" + resourceFolder + "/" + "1.png");
            this.menuItem2 = Image.createImage("/" + resourceFolder + "/" + "2.png");
            this.menuItem3 = Image.createImage("/" + resourceFolder + "/" + "3.png");
            this.menuItem1Selected = Image.createImage("/" + resourceFolder + "/" + "1s.png");
            this.menuItem2Selected = Image.createImage("/" + resourceFolder + "/" + "2s.png");
            this.menuItem3Selected = Image.createImage("/" + resourceFolder + "/" + "3s.png");
            this.exitButton = Image.createImage("/" + resourceFolder + "/" + "4.png");
            this.exitButtonSelected = Image.createImage("/" + resourceFolder + "/" + "4s.png");
        } catch (final IOException ioe) {
            // The exception is caught so construction goes on; images loaded before the failing
            // one are kept, and the ones after it are not assigned.
            new Alert("Error occurred", "Error occurred", null, AlertType.INFO).setTimeout(5000);
        }

        // The loader gets the MIDlet, a fixed string, the current canvas size and this canvas.
        dataLoader = new DataLoader(this.midlet, "T20WorldCup2012_other", this.getWidth(), this.getHeight(), this);
        // Banner loading runs on its own thread so the constructor returns without waiting for it.
        new Thread(new BannerFetcher(this)).start();

        /*
         *            Change Entries Below(Application Names)
         */
        this.appEntries[0][0] = "Love Match";
        // Names are drawn in row order, index 0 on the top row.
        this.appEntries[1][0] = "Love Quotes SMS";
        this.appEntries[2][0] = "B'day Love Calculator";

        /*
         *         Links to the applications
         */

        this.appEntries[0][1] = "http://store.ovi.com/content/301585";
        // Each link is handed unchanged to platformRequest by the select key.
        this.appEntries[1][1] = "http://store.ovi.com/content/304057";
        this.appEntries[2][1] = "http://store.ovi.com/content/302501";

    }

    /**
     * Starts a new ActionRunner thread bound to this canvas; callers set selectedIndex first, just
     * before calling this.
     */
    private void launchSelected() {
        new Thread(new ActionRunner(this)).start();
    }

    /**
     * Paint order sets the layering: background, then menu and exit images, then banners over
     * them, then row labels, and the title last on top.
     */
    public final void paint(Graphics g) {
        // Logs the canvas size on every repaint.
        System.out.println("Screen Width: " + this.getWidth());
        System.out.println("Screen Height: " + this.getHeight());
        g.setColor(159, 196, 86);
        // Clears the whole cached screen area with the green background before anything else is
        // drawn.
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.screenSupported) {
            // The image block runs only for a known index 0 to 5, so no other value draws the menu
            // or exit images.
            if (selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 2 || selectedIndex == 3 || selectedIndex == 4 || selectedIndex == 5) {
                if (this.selectedIndex == 0) {
                    // Row i's top is topOffset + font height + 20 + i × menuItem1 height; with
                    // topOffset 30, font height 13 and image height 30, row 0 sits at 63. An x of
                    // half the image width with HCENTER puts the image's left edge at x 0.
                    g.drawImage(this.menuItem1Selected, this.menuItem1Selected.getWidth() / 2, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(this.menuItem1, this.menuItem1.getWidth() / 2, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.HCENTER);
                    
                }
                // Row 1 uses menuItem1's height for its spacing, so with the example above it
                // starts at 93.
                if (this.selectedIndex == 1) {
                    g.drawImage(this.menuItem2Selected, this.menuItem2Selected.getWidth() / 2, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.HCENTER);
                    
                } else {
                    g.drawImage(this.menuItem2, this.menuItem2.getWidth() / 2, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.HCENTER);
                    
                }
                if (this.selectedIndex == 2) {
                    g.drawImage(this.menuItem3Selected, this.menuItem3Selected.getWidth() / 2, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.HCENTER);
                    
                } else {
                    g.drawImage(this.menuItem3, this.menuItem3.getWidth() / 2, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.HCENTER);
                }
                if (this.selectedIndex == 3) {
                    // The exit button sits just above the visible bottom banner: a 208-pixel
                    // screen, bottomOffset 30 and a 25-pixel image give y 153, centred on the
                    // screen width.
                    g.drawImage(this.exitButtonSelected, this.screenWidth / 2, this.screenHeight - this.bottomOffset - this.exitButton.getHeight(), Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(this.exitButton, this.screenWidth / 2, this.screenHeight - this.bottomOffset - this.exitButton.getHeight(), Graphics.TOP | Graphics.HCENTER);
                }
            }
            // Highlight for the top banner: a light box is filled behind it, and the banner is
            // drawn 2 pixels lower than usual so the box shows around it.
            if (selectedIndex == 5) {
                g.setColor(250, 250, 216);
                // The box runs from -bannerOverlap down for the banner height plus 4; a 40-pixel
                // banner gives a fill from y -10 to y 34.
                g.fillRect(0, -this.bannerOverlap, this.topBanner.getWidth(), this.topBanner.getHeight() + 4);
                g.drawImage(this.topBanner, 0, 2 - this.bannerOverlap, Graphics.TOP | Graphics.LEFT);
                if (this.bottomBanner != null) {
                    g.drawImage(this.bottomBanner, 0, this.screenHeight - bottomBanner.getHeight() + this.bannerOverlap, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Highlight for the bottom banner: the same light box, with the banner drawn 2 pixels
            // higher than in its plain position.
            if (selectedIndex == 4) {
                g.setColor(250, 250, 216);
                g.fillRect(0, this.screenHeight - this.bottomBanner.getHeight() - 4 + bannerOverlap, this.bottomBanner.getWidth(), this.bottomBanner.getHeight() + 2);
                g.drawImage(bottomBanner, 0, this.screenHeight - this.bottomBanner.getHeight() - 2 + this.bannerOverlap, Graphics.TOP | Graphics.LEFT);
                if (topBanner != null) {
                    g.drawImage(topBanner, 0, -bannerOverlap, Graphics.TOP | Graphics.LEFT);
                }
            }
            // With neither banner selected, each banner that exists is drawn in its plain
            // position, partly off screen.
            if (selectedIndex != 4 && selectedIndex != 5) {
                if (bottomBanner != null) {
                    // The bottom banner's top is screenHeight - height + bannerOverlap, so a
                    // 40-pixel banner on a 208-pixel screen is drawn at 178 and its last 10 pixels
                    // fall off screen.
                    g.drawImage(bottomBanner, 0, this.screenHeight - bottomBanner.getHeight() + bannerOverlap, Graphics.TOP | Graphics.LEFT);
                }
                if (topBanner != null) {
                    g.drawImage(topBanner, 0, -bannerOverlap, Graphics.TOP | Graphics.LEFT);
                }
            }
            // Labels go on the same rows as the images; the selected row's name is yellow and the
            // others are white.
            if (this.selectedIndex == 0) {
                g.setColor(255, 255, 0);
                // Label x is the selected image's width plus 10, so the text starts just right of
                // the row image.
                g.drawString(appEntries[0][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString(appEntries[1][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[2][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (this.selectedIndex == 1) {
                g.setColor(255, 255, 255);
                g.drawString(appEntries[0][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 0);
                g.drawString(appEntries[1][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString(appEntries[2][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (this.selectedIndex == 2) {
                g.setColor(255, 255, 255);
                g.drawString(appEntries[0][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.drawString(appEntries[1][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 0);
                g.drawString(appEntries[2][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (this.selectedIndex == 4) {
                // For 3, 4 and 5 no app row is selected, so all three names are drawn in white.
                g.setColor(255, 255, 255);
                g.drawString(appEntries[0][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[1][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[2][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (this.selectedIndex == 3) {
                g.setColor(255, 255, 255);
                g.drawString(appEntries[0][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[1][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[2][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else if (this.selectedIndex == 5) {
                g.setColor(255, 255, 255);
                g.drawString(appEntries[0][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[1][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawString(appEntries[2][0], this.menuItem1Selected.getWidth() + 10, this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            // The title is drawn last, 5 pixels below topOffset and centred, so it sits on the
            // menu area just under the visible top banner.
            g.setColor(255, 255, 255);
            g.setFont(this.titleFont);
            g.drawString("Try our other Apps", this.screenWidth / 2, this.topOffset + 5, Graphics.TOP | Graphics.HCENTER);
        } else {
            // For an unsupported size, a blue screen with a notice replaces the whole menu.
            g.setColor(25, 132, 185);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            g.drawString("SIZE NOT SUPPORTED", 2, 10, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Tests the tap against horizontal bands in turn; each band that matches sets selectedIndex
     * and starts a launch thread. Nothing here calls repaint.
     */
    protected final void pointerPressed(int x, int y) {
        if (this.screenSupported) {
            // Band limits are exclusive, so a tap exactly on a row boundary matches no row. With
            // the example layout, row 0 covers y 64 to 92.
            if (((x > 0) && (x < this.screenWidth)) && ((y > this.topOffset + this.titleFont.getHeight() + 20 + 0 * this.menuItem1.getHeight()) && (y < this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight()))) {
                this.selectedIndex = 0;
                launchSelected();
            }
            if (((x > 0) && (x < this.screenWidth)) && ((y > this.topOffset + this.titleFont.getHeight() + 20 + 1 * this.menuItem1.getHeight()) && (y < this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight()))) {
                this.selectedIndex = 1;
                launchSelected();
            }
            if (((x > 0) && (x < this.screenWidth)) && ((y > this.topOffset + this.titleFont.getHeight() + 20 + 2 * this.menuItem1.getHeight()) && (y < this.topOffset + this.titleFont.getHeight() + 20 + 3 * this.menuItem1.getHeight()))) {
                this.selectedIndex = 2;
                launchSelected();
            }
            // Exit band: from the exit image's top down to the top of the visible bottom banner.
            if (((x > 0) && (x < this.screenWidth)) && ((y > this.screenHeight - this.bottomOffset - this.exitButton.getHeight()) && (y < this.screenHeight - this.bottomOffset))) {
                this.selectedIndex = 3;
                launchSelected();
            }
            // Bottom banner band: the strip below bottomOffset. While bottomOffset is 0 it is
            // empty, so without a banner index 4 cannot be tapped.
            if (((x > 0) && (x < this.screenWidth)) && ((y > this.screenHeight - this.bottomOffset) && (y < this.screenHeight))) {
                this.selectedIndex = 4;
                launchSelected();
            }
            // Top banner band: y from 1 up to topOffset - 1; it is empty while topOffset is 0.
            if (((x > 0) && (x < this.screenWidth)) && ((y > 0) && (y < this.topOffset))) {
                this.selectedIndex = 5;
                launchSelected();
            }
        }
        // On an unsupported screen, any tap ends the MIDlet.
        if (!this.screenSupported) {
            midlet.notifyDestroyed();
        }
    }

    /**
     * Negative key codes are device-specific soft and navigation keys; any other key only causes a
     * repaint.
     */
    protected final void keyPressed(int keyCode) {
        if (this.screenSupported) {
            switch (keyCode) {
                case -7: // right soft key
                    midlet.notifyDestroyed();
                    break;
                case -2: // down
                    // Down cycles through the entries that exist; exactly one of these four banner
                    // combinations is true, so only one block changes selectedIndex. With no
                    // banners the cycle is 0, 1, 2, 3, then back to 0.
                    if (this.topBanner == null && this.bottomBanner == null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 2;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 3;
                        } else if (this.selectedIndex == 3) {
                            this.selectedIndex = 0;
                        }
                    }
                    // Top banner only: after exit (3) comes the top banner (5), then 0, matching
                    // its on-screen position above the first row.
                    if (this.topBanner != null && this.bottomBanner == null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 1;
                        } else if (this.selectedIndex == 1) {
                            this.selectedIndex = 2;
                        } else if (this.selectedIndex == 2) {
                            this.selectedIndex = 3;
                        } else if (this.selectedIndex == 5) {
                            this.selectedIndex = 0;
                        } else if (this.selectedIndex == 3) {
                            this.selectedIndex = 5;
                        }
                    }
                    // Bottom banner only: 3 moves to 4 and 4 wraps to 0.
                    if (this.topBanner == null && this.bottomBanner != null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 2;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 3;
                        } else if (selectedIndex == 4) {
                            this.selectedIndex = 0;
                        } else if (selectedIndex == 3) {
                            this.selectedIndex = 4;
                        }
                    }
                    // Both banners: the full cycle 0, 1, 2, 3, 4, 5 and back to 0.
                    if (this.topBanner != null && this.bottomBanner != null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 2;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 3;
                        } else if (selectedIndex == 3) {
                            this.selectedIndex = 4;
                        } else if (selectedIndex == 4) {
                            this.selectedIndex = 5;
                        } else if (selectedIndex == 5) {
                            this.selectedIndex = 0;
                        }
                    }
                    break;
                case -1: // up
                    // Up runs each cycle backwards; for example, with both banners 0 goes to 5 and
                    // 5 to 4.
                    if (this.topBanner == null && this.bottomBanner == null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 3;
                        } else if (selectedIndex == 3) {
                            this.selectedIndex = 2;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 0;
                        }
                    }
                    if (this.topBanner != null && this.bottomBanner == null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 5;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 0;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 5) {
                            this.selectedIndex = 3;
                        } else if (selectedIndex == 3) {
                            this.selectedIndex = 2;
                        }
                    }
                    if (this.topBanner == null && this.bottomBanner != null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 4;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 0;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 4) {
                            this.selectedIndex = 3;
                        } else if (selectedIndex == 3) {
                            this.selectedIndex = 2;
                        }
                    }
                    if (this.topBanner != null && this.bottomBanner != null) {
                        if (selectedIndex == 0) {
                            this.selectedIndex = 5;
                        } else if (selectedIndex == 1) {
                            this.selectedIndex = 0;
                        } else if (selectedIndex == 2) {
                            this.selectedIndex = 1;
                        } else if (selectedIndex == 3) {
                            this.selectedIndex = 2;
                        } else if (selectedIndex == 4) {
                            this.selectedIndex = 3;
                        } else if (selectedIndex == 5) {
                            this.selectedIndex = 4;
                        }
                    }
                    break;
                // Select acts on the highlighted entry: the rows and banners open their link, and
                // exit ends the MIDlet.
                case -5: // select
                    if (this.selectedIndex == 0) {
                        try {
                            // Any exception from platformRequest is caught and only a line is
                            // printed, so the menu stays open.
                            midlet.platformRequest(appEntries[0][1]);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    } else if (this.selectedIndex == 1) {
                        try {
                            midlet.platformRequest(appEntries[1][1]);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    } else if (this.selectedIndex == 2) {
                        try {
                            midlet.platformRequest(appEntries[2][1]);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    } else if (this.selectedIndex == 5) {
                        try {
                            // Before setBanners has run, this passes the empty initial link.
                            midlet.platformRequest(this.topLink);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    } else if (this.selectedIndex == 4) {
                        try {
                            midlet.platformRequest(this.bottomLink);
                        } catch (Exception e) {
                            System.out.println("Add");
                        }
                    } else if (this.selectedIndex == 3) {
                        // Selecting the exit button ends the MIDlet directly, without going
                        // through a launch thread.
                        midlet.notifyDestroyed();
                    }
                    break;
            }

            // Repaints after any key on a supported screen, so highlight changes show at once.
            repaint();
        }
        // On an unsupported screen, any key ends the MIDlet.
        if (!this.screenSupported) {
            midlet.notifyDestroyed();
        }
    }

    /**
     * Expects a Vector of four elements in order: top Image, top link String, bottom Image, bottom
     * link String; a shorter Vector makes elementAt throw. Either image may be null, which leaves
     * its offset unchanged.
     */
    public final void setBanners(Vector banners) {
        this.topBanner = (Image) banners.elementAt(0);
        if (this.topBanner != null) {
            // The visible height of the banner becomes the top margin for the menu: height 40 with
            // an overlap of 10 gives topOffset 30.
            this.topOffset = this.topBanner.getHeight() - this.bannerOverlap;
        }
        // The link is stored even when the image is null.
        this.topLink = (String) banners.elementAt(1);
        this.bottomBanner = (Image) banners.elementAt(2);
        if (this.bottomBanner != null) {
            // Likewise, a 40-pixel bottom banner gives bottomOffset 30, which moves the exit
            // button and its hit band up by that much.
            this.bottomOffset = this.bottomBanner.getHeight() - this.bannerOverlap;
        }
        this.bottomLink = (String) banners.elementAt(3);

    }
    
    /**
     * The body is empty, so calling it changes no state.
     */
    public final void reset() {
        
    }

    // Gives the worker threads access to the canvas's data loader
    static DataLoader getDataLoader(AppPromoCanvas canvas) {
        // Returns the loader created in the constructor, so it is non-null for any fully
        // constructed canvas.
        return canvas.dataLoader;
    }
}
