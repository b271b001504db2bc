/*
 * Full-screen splash that draws its image, scaled at construction, centred on a white background.
 * Any key or tap sends the application to the menu through the midlet.
 */
package base;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

  private Image splashImage;
  private QuickScientificCalculator midlet;

  public SplashCanvas(QuickScientificCalculator mid, long delay)
  {
    this.setFullScreenMode(true);
    midlet=mid;

    try{
        splashImage = Image.createImage("/images/SplashScreen.png");

        splashImage=ImageScaler.scale(splashImage,getWidth(),getHeight(),false);
      }
    catch(IOException e){ e.printStackTrace(); }

  }

  public final void paint(Graphics g) {
   
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());

    int splashimageWidth = this.splashImage.getWidth();
    int splashimageHeight = this.splashImage.getHeight();
    // Centring on a 240x320 screen: a 200x100 image lands at x=(240-200)/2=20 and
    // y=(320-100)/2=110.
    int splashImageX = (this.getWidth() - splashimageWidth) / 2;
    int splashImageY = (this.getHeight() - splashimageHeight) / 2;

    g.drawImage(this.splashImage, splashImageX, splashImageY, Graphics.LEFT | Graphics.TOP);
  }

  protected final void keyPressed(int keyCode) {
    getGameAction(keyCode);
    // The game action is discarded, so every key leads to the menu.
    midlet.gotoMenu();
  }

  /**
   * Taps go through keyPressed and therefore also open the menu.
   */
  public final synchronized void pointerPressed(int x, int y) { keyPressed(-5); }


}
