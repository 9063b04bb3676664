/*
 * Displays the progress of a running task: three status lines, a bar, and elapsed and remaining
 * times. Each ActionEvent refreshes all of them from a shared Variable. The getTimer().stop() call
 * shows that these events come from a timer held by the Variable. The panel stops that timer once
 * the task is finished, cancelled or not required. The panel starts disabled and disables itself
 * again when the task ends.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel extends JPanel implements ActionListener
{
  private JLabel         line1;
  private JLabel         line2;
  private JLabel         line3;
  private boolean        setLine1;
  private boolean        setLine2;
  private boolean        setLine3;
  private JProgressBar   progressBar;
  
  private JLabel         timeElapsed;
  private JLabel         timeRemaining;
  private String         timeElapsedString;
  private String         timeRemainingString;
  
  /**
   * Source of every displayed value, and the holder of the timer this panel stops.
   */
  private Variable       var;
  
  public ProgressPanel(Variable v)
  {
    super();
    
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Progress"));
    var = v;
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    line1 = new JLabel(" ");
    line2 = new JLabel(" ");
    line3 = new JLabel(" ");
    progressBar = new JProgressBar();
    progressBar.setStringPainted(true);
    timeRemainingString = "00:00:00";
    timeElapsedString   = "00:00:00";
    timeElapsed  = new JLabel("Time elapsed: " + timeElapsedString);
    timeRemaining = new JLabel("Estimated time Remaining: " + timeRemainingString);
    setLine1 = false;
    setLine2 = false;
    setLine3 = false;
    
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5,10,0,10);
    add(line1,c);
    c.gridy  = 1;
    c.insets = new Insets(0,10,0,10);
    add(line2,c);
    c.gridy = 2;
    add(line3,c);
    c.gridy = 4;
    c.fill  = GridBagConstraints.HORIZONTAL;
    // Only the bar gets weight and horizontal fill, so it widens with the panel while the labels
    // keep their natural width against the left edge.
    c.weightx = 100.0;
    c.weighty = 100.0;
    add(progressBar,c);
    c.gridy = 5;
    c.fill  = GridBagConstraints.NONE;
    c.weightx = 0.0;
    c.weighty = 0.0;
    add(timeElapsed,c);
    c.gridy = 6;
    add(timeRemaining,c);
    
    // The override below touches every child component, so it must run only after all of them have
    // been created, as it does here.
    setEnabled(false); 
    
  } //Constructor ends
  
  public void setLineText(JLabel j,String s)
  {
     j.setText(s);   
  } //Method ends
  
  public void setProgressBar(int min,int max)
  {
    progressBar.setMinimum(min);
    progressBar.setMaximum(max);
  }
  
  /**
   * Greys out or reactivates all three lines, the bar and both time labels together.
   */
  public void setEnabled(boolean b)
  {
     line1.setEnabled(b);
     line2.setEnabled(b);
     line3.setEnabled(b);
     progressBar.setEnabled(b);
     timeElapsed.setEnabled(b);
     timeRemaining.setEnabled(b);
  }
  
  public void actionPerformed(ActionEvent ae)
  {
    line1.setText(var.getLine1());
    line2.setText(var.getLine2());
    line3.setText(var.getLine3());

    progressBar.setValue(var.getProgressValue());

    timeElapsed.setText("Time Elapsed: " + var.getTimeElapsed());
    timeRemaining.setText("Estimated time remaining: " + var.getTimeRemaining());

    // Any of the three end states triggers the final reset. line1 is read again after var.set() so
    // that it shows the text present once set() has run.
    if (var.notRequired()|| var.cancelled() || var.finished())
    {
        var.set();
        line1.setText(var.getLine1());
        line2.setText(" ");
        line3.setText("  ");
        timeRemaining.setText("Estimated time remaining: 00:00:00");
        // A finished task fills the bar to its maximum. Cancelled or unneeded work drops it back
        // to the minimum.
        int value = var.finished()?progressBar.getMaximum():progressBar.getMinimum();
        progressBar.setValue(value);

        setEnabled(false);
        // Stopping the timer ends further refreshes, so no later tick overwrites the reset state.
        var.getTimer().stop();
    }
  } //actionPerformed End
  
} //class ends
