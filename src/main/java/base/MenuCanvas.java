/*
 * Draws a four-item main menu and turns key and touch input into moves between screens. The
 * unselected menu art fills the screen, and the highlighted art is drawn only through a clip band
 * over the selected item. The constructor also creates the midlet's shared bitmap font, loads both
 * images scaled to the screen, and scales the item layout from a 240x320 design to the actual
 * size. Keys move the selection with wraparound, and FIRE calls the midlet method for that item. A
 * pointer press picks an item and its release replays key code -5 through keyPressed.
 */
package base;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas{

  private int width;
  private int height;

  private QuickScientificCalculator midlet;
  private int selectedIndex;
  private boolean tapStarted;

  private Image mainImage;
  private Image selectedImage;

  private int highlightX;
  private int[] itemTops;
  private int highlightWidth;
  private int highlightHeight;

  public MenuCanvas(QuickScientificCalculator mid) {
    this.setFullScreenMode(true);
    midlet=mid;

    width=getWidth();
    height=getHeight();
    
    // The font is stored on the midlet rather than here, and is sized from this canvas's
    // full-screen dimensions.
    midlet.font=new BitmapFont(width,height,0);
    midlet.font.loadImage("/images/Font.png",0,false);
    
    selectedIndex = 0;

    try {

        mainImage = Image.createImage("/images/MainMenu.png");
        selectedImage = Image.createImage("/images/MainMenuSelected.png");

        mainImage=ImageScaler.scale(mainImage,width,height,false);
        selectedImage=ImageScaler.scale(selectedImage,width,height,false);

    }
    catch(IOException e) { e.printStackTrace(); }

    // Multiplying before dividing keeps integer precision: on a 480x640 screen highlightX =
    // 14*480/240 = 28 and itemTops[0] = 116*640/320 = 232, whereas 14/240 alone would be 0.
    highlightX = 14*width/240;
    itemTops = new int[4];
    itemTops[0] = 116*height/320;
    itemTops[1] = 152*height/320;
    itemTops[2] = 187*height/320;
    itemTops[3] = 223*height/320;
    highlightWidth = 210*width/240;
    highlightHeight = 34*height/320;
  }

  public final void paint(Graphics g) {

    g.drawImage(mainImage, 0, 0, Graphics.LEFT|Graphics.TOP);

    // Limiting the clip to the selected item's band means the second full-screen draw shows the
    // highlighted art only there.
    g.setClip(highlightX, itemTops[selectedIndex], highlightWidth, highlightHeight);
    g.drawImage(selectedImage, 0, 0, Graphics.LEFT|Graphics.TOP);
    // Restoring the full clip keeps later drawing from being confined to the band.
    g.setClip(0,0,width,height);

  }

  protected final void keyPressed(int keyCode) {
    int code=getGameAction(keyCode);
    switch(code)
    {
      case UP:
        // UP on the first item wraps to the last, and DOWN on the last wraps to the first, so the
        // index stays within 0..3.
        if (selectedIndex == 0)
     { selectedIndex = 3; repaint(); }
        else if (selectedIndex > 0)
     { selectedIndex--; repaint(); }
        break;
      case DOWN:
        if (selectedIndex == 3)
     { selectedIndex = 0; repaint(); }
        else if (selectedIndex < 3)
     { selectedIndex++; repaint(); }
        break;
      case FIRE:
        // Indices follow the itemTops order: 0 calculator, 1 help, 2 about, 3 exit.
        switch(selectedIndex)
        {
          case 0:
            midlet.gotoCalculator();
            break;
          case 1:
            midlet.gotoHelp();
            break;
          case 2:
            midlet.gotoAbout();
            break;
          case 3:
            midlet.destroyApp(true);
            break;
        }
        break;

    }

  }
  
  /**
   * No repaint here; gotoMenu calls this just before showing the menu, so the next paint
   * highlights item 0.
   */
  public final void resetSelection()
	{
		selectedIndex = 0;
	}

  /**
   * Only y is tested, against the open bands between consecutive item tops: on 240x320, y=130 lies
   * between 116 and 152 and selects item 0.
   */
  public final synchronized void pointerPressed(int x, int y) {
    
    tapStarted=true;
    // A tap above the first item, below the last or exactly on a band edge leaves the selection
    // unchanged and opens nothing.
    if( y>itemTops[0] && y<itemTops[1] ) selectedIndex=0;
    else if( y>itemTops[1] && y<itemTops[2] ) selectedIndex=1;
    else if( y>itemTops[2] && y<itemTops[3] ) selectedIndex=2;
    else if( y>itemTops[3] && y<itemTops[3]+highlightHeight ) selectedIndex=3;
    else tapStarted=false;
    repaint();
    
  }

  public final synchronized void pointerReleased(int x, int y) {
    
    // Opens the item only if the device maps key code -5 to FIRE, and only for a tap pressed on an
    // item here: the release of a tap that left another screen for the menu opens nothing.
    if(tapStarted) { tapStarted=false; keyPressed(-5); }
    
  }

}
