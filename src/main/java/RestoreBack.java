/*
 * Builds the main window, 600x450 and centred on screen. Its content pane is a CardLayout deck
 * that other classes switch through the static showPanel and showFirstPanel. FirstPanel is always
 * added. VerifyPanel is added and shown on top only when a file named RestoreBack.fst exists in
 * the working directory.
 */
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class RestoreBack extends JFrame
{
  /**
   * Static so the switching methods work without a frame reference. They therefore need the
   * constructor to have run first.
   */
  private static CardLayout card;
  private static Container cp;
  private static VerifyPanel vp;
  private        FirstPanel   fp;
  
  public RestoreBack()
  {
    setTitle("RestoreBack");
    setSize(600,450);
    URL url = RestoreBack.class.getResource("RestoreBack.gif");
    setIconImage(Toolkit.getDefaultToolkit().getImage(url));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the window. For example, on a 1280x1024 screen, x = 640-300 = 340 and y = 512-225 =
    // 287.
    setBounds(screenSize.width/2-300,
              screenSize.height/2-225,
              600,
              450);

    addWindowListener(new WindowAdapter()
                           {
                              public void windowClosing(WindowEvent we)
                              {
                                dispose();
                                // Closing the window ends the whole JVM, not just this frame.
                                System.exit(0);
                              }
                           });
    
    card = new CardLayout();
    cp = getContentPane();
    cp.setLayout(card);
    
    fp = new FirstPanel();      
    cp.add(fp,"first");
    
    if (new File("RestoreBack.fst").exists())
    {
     vp = new VerifyPanel();
     cp.add(vp,"vp");
     // Without this call the first card added, FirstPanel, would remain visible.
     card.show(cp,"vp");
    }
    
    show();
  } //Constructor ends
  
  /**
   * Adds jp to the deck under name and shows it at once.
   */
  public static void showPanel(JPanel jp,String name)
  {
    cp.add(jp,name);
    card.show(cp,name);  
  } //Method ends

  public static void showFirstPanel()
  {
    card.show(cp,"first");
  }
  
  public static void main(String[] args)
  {
   new RestoreBack();
  }
} //class ends
