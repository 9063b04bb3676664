import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** Used by RestoreBack.
  * Contains three panels:
  *   LicensePanel: Displays the Software Agreement to the user.
  *   RegisterPanel: Displays the option to register the software.
  *   InformationPanel: Displays the input fields to provide name,
  *                     email id and serial number of the user.
**/
public class VerifyPanel extends JPanel
{
  // Using a card layout to display one panel at a time.
  // And keep track of the current panel.
  private CardLayout card;

  // The first panel shown to the user.
  private LicensePanel license;
  
  // The default constructor.
  public VerifyPanel ()
  {
    // Set the border.
    setBorder (BorderFactory.createEtchedBorder ());

    // Create the card layout for the panel.
    card = new CardLayout ();
    // The card names used in add and show must match exactly. The "license" card comes first,
    // and "I agree" moves on to the "register" card.
    setLayout (card);

    // Initialize the panels.
    // Add first panel.
    license = new LicensePanel (this);
    add (license, "license");
    add (new RegisterPanel (this), "register");

    // Show the first panel.
    card.show (this, "license");
  }
  
  // The class that displays the software license
  // agreement and takes user's consent.
  public static class LicensePanel extends JPanel 
                                   implements ActionListener
  {
    // The title for the panel.
    private JLabel title; 

    // The editor pane to display the license agreement.
    private JEditorPane editor;

    // The scrollpane in which the license document is kept.
    private JScrollPane pane;

    // The "Accept/Disagree" buttons.
    private JButton agree, disagree;
    
    // The parent panel.
    private final VerifyPanel parent;
    
    // The default constructor.
    public LicensePanel (VerifyPanel panel)
    {
      // Assign parent
      parent = panel;

      // Set the border of the panel
      setBorder (BorderFactory.createEtchedBorder ());
      // Set the layout.
      setLayout (new GridBagLayout ());

      // Initialize grid constraints.
      GridBagConstraints constraints = new GridBagConstraints ();

      // Create the title.
      title = new JLabel ("RestoreBack Software License Agreement");
      title.setFont (new Font ("Times New Roman", Font.BOLD, 30));
      
      // Create the license file.
      File file = new File ("License.txt");
      
      // If the URL or the editor cannot be created, the error is reported and editor stays null.
      // The scroll pane below is then built with a null view.
      try
      {
        // Create the url of the license file.
        URL url = file.toURL ();

        // Create the editor pane to display the contents
        // of the license agreement.
        editor = new JEditorPane (url);
      }
      catch (Exception e)
      {
        Message.errorEncountered (this, e);
      }
      
      // Create the scrollpanel to display the license pane.
      pane = new JScrollPane (editor);

      // Set the title to scrollpane.  
      TitledBorder border = BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder (), 
                                                              "Software License"); 
      pane.setBorder (border);

      // Create the buttons.
      agree = new JButton ("I agree");
      disagree = new JButton ("Disagree");
      
      // Register the buttons.
      agree.addActionListener (this);
      // Both buttons share this listener. Any source other than agree is handled as a disagreement
      // and exits.
      disagree.addActionListener (this);
      
      // Add the components.
      constraints.gridx = 0;
      constraints.gridy = 0;
      // Spanning two columns lets the title sit over both the agree and disagree buttons.
      constraints.gridwidth = 2;
      constraints.weightx = 100;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add (title, constraints);

      constraints.gridx = 0;
      constraints.gridy = 1;
      // gridx, gridwidth 2 and weightx 100 carry over from the title, because the same constraints
      // object is reused.
      constraints.fill = GridBagConstraints.BOTH;
      // The vertical weight makes the license pane take all spare height.
      constraints.weighty = 100;
      add (pane, constraints);

      // weighty is reset so the button row stays at its preferred height. The 10-pixel top inset
      // separates it from the pane.
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.weighty = 0;
      constraints.insets = new Insets (10, 0, 0, 0);
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.EAST;
      add (agree, constraints);

      constraints.gridx = 1;
      // With no weight on the second column, the first column takes the spare width, and the EAST
      // anchor pushes agree against disagree.
      constraints.weightx = 0;
      add (disagree, constraints);
    }
    
    // The action listener for buttons.
    public void actionPerformed (ActionEvent event)
    {
      // Get the source of the action.
      JButton button = (JButton) event.getSource ();

      // If it equals to button "agree".
      if (button == agree)
      {
        // Then the user has agreed to software license agreement.
        // Show the option to register or evaluate the software.
        parent.card.show (parent, "register");
        
        // Check for the existence of the file RestoreBack.fst
        File file = new File ("RestoreBack.fst");
        
        // If the file exists, then remove it.
        if (file.exists ())
          file.delete ();
      }
      else
      {
        // Show prompt the user on his disagreement.
        Message.licenseNotAccepted (this);

        // Exit the software.
        System.exit (0);
      }
    }
  }
  
  // The main method.
  public static void main (String [] args)
  {
    // Create a JFrame.
    JFrame frame = new JFrame ();
    // Set the size of the frame.
    frame.setSize (600, 400);

    // Create a verify panel.
    VerifyPanel panel = new VerifyPanel ();
  
    // Get content pane of the frame.
    frame.getContentPane ().add (panel);

    // Show frame.
    frame.show ();
  }
  
  // The class that displays the option to register/evaluate
  // software. Holds InformationPanel to provide inputs to provide
  // user's personal information to register the software. 
  public static class RegisterPanel extends JPanel
                                    implements ActionListener
  {
    // The title for the panel.
    private JLabel title;
  
    // Radio buttons "Evaluate" and "Register".
    private JRadioButton registerNow;
    private JRadioButton evaluate;

    // Button group to avoid multiple selection.
    private ButtonGroup bg;
  
    // The InformationPanel.
    InformationPanel info;
    
    // The continue button.
    JButton next;

    // A flag to know if the user wants to evaluate the software.
    boolean forEvaluation;

    // The parent panel.
    private final VerifyPanel parent;
  
    // The default constructor.
    public RegisterPanel (VerifyPanel panel)
    {
      // Assign parent
      parent = panel;
      // Set the layout.
      setLayout (new GridBagLayout ());
  
      // Initialize grid constraints.
      GridBagConstraints constraints = new GridBagConstraints ();

      // Create the title.
      title = new JLabel ("Register your copy of RestoreBack.");
      title.setFont (new Font ("Times New Roman", Font.BOLD, 30));
  
      // Create the radio buttons.
      // Select evaluate by default.
      evaluate = new JRadioButton ("Evaluate the software", true);

      registerNow = new JRadioButton ("Register now", false);

      // Group the radio buttons.
      bg = new ButtonGroup ();
      // Grouping keeps exactly one of the two options selected. evaluate starts selected, which
      // matches forEvaluation being true.
      bg.add (evaluate);
      bg.add (registerNow);

      // Create the information panel.
      info = new InformationPanel (this);

      // Create the next button.
      next = new JButton ("Next");

      // Set the flag value.
      forEvaluation = true;
  
      // Register the button for event.
      next.addActionListener (this);
  
      // Add an ActionListener action.
      evaluate.addActionListener (new ActionListener ()
                                  {
                                    // Choosing evaluate turns the information fields off and lets
                                    // Next continue without registration.
                                    public void actionPerformed (ActionEvent event)
                                    {
                                      // Set the flag value.
                                      forEvaluation = true;
                 
                                      // Disable the information panel.
                                      info.setEnabled (false);
												
                                      // Enable the next button.
                                      next.setEnabled (true);
                                    }
                                  }
                             );

      // Add an ActionListener action.
      registerNow.addActionListener (new ActionListener ()
                                     {
                                       // Next is disabled so that, while registering, only the
                                       // Register button inside InformationPanel can move on.
                                       public void actionPerformed (ActionEvent event)
                                       {
                                         // Set the flag value.
                                         forEvaluation = false;
                         
                                         // Enable the information panel.
                                         info.setEnabled (true);
												
                                         // Disable the next button.
                                         next.setEnabled (false);
                                       }
                                     }
                                );
  
      // Add components.
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.weightx = 100;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.WEST;
      add (title, constraints);

      constraints.gridy = 1;

      // Give slight room for this component.
      constraints.insets = new Insets (5, 15, 0, 5);
      constraints.fill = GridBagConstraints.NONE;
      add (evaluate, constraints);

      constraints.gridy = 2;

      // Give slight room for this component.
      constraints.insets = new Insets (0, 15, 0, 5);
      add (registerNow, constraints);

      constraints.gridy = 3;
      // The information panel gets all the spare height. weighty is set back to 0 for the Next
      // row.
      constraints.weighty = 100;
      constraints.fill = GridBagConstraints.BOTH;
      add (info, constraints);

      constraints.gridy = 4;
      constraints.fill = GridBagConstraints.NONE;		 
      constraints.anchor = GridBagConstraints.EAST;
      constraints.weighty = 0;
      add (next, constraints);
    }
  
    // The action listener for the next button.
    public void actionPerformed (ActionEvent event)
    {
      // Delete RestoreBack.fst file created.
      new File ("RestoreBack.fst").delete ();
    
      // Show the first panel.
      RestoreBack.showFirstPanel ();
    }

    // The class that allows the user to provide
    // information to get software registered.
    public static class InformationPanel extends JPanel
                                         implements ActionListener
    {
      // The JLabels
      private JLabel nameLabel;
      private JLabel emailLabel;
      private JLabel serialLabel;
  
      // The JTextfields
      private JTextField name;
      private JTextField emailID;
      private JTextField serial;

      // The "Register" button.
      private JButton reg;
      
      // The parent Register panel.
      private final RegisterPanel registerPanel;

      // The default constructor.
      public InformationPanel (RegisterPanel panel)
      {
        // Initialize parent.
        registerPanel = panel;
    
        // Set the border of the panel.
        setBorder (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder (), 
                                                     "Provide the following information"));
    
        // Initialize the components.
        // Create labels.
        nameLabel = new JLabel ("User Name: ");
        emailLabel = new JLabel ("E-mail ID of user: ");
        serialLabel = new JLabel ("Serial number:");

        // Create text fields.
        name = new JTextField ();
        emailID = new JTextField ();
        serial = new JTextField ();

        // Initialize button. 
        reg = new JButton ("Register");
        reg.addActionListener (this);

        // Set the panel layout.
        setLayout (new GridBagLayout ());
    
        GridBagConstraints constraints = new GridBagConstraints ();
    
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        add (nameLabel, constraints);
        constraints.gridy = 1;
        add (emailLabel, constraints);
        constraints.gridy = 2;
        add (serialLabel, constraints);
    
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Only the field column takes spare width, so the labels keep their preferred size.
        constraints.weightx = 100;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add (name, constraints);
        constraints.gridy = 1;
        add (emailID, constraints);
        constraints.gridy = 2;
        add (serial, constraints);

        // gridx is still 1, so the Register button sits under the fields. The vertical weight with
        // SOUTHEAST pins it to the bottom right corner.
        constraints.gridy = 3;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.weighty = 100;
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        add (reg, constraints);

        // Disable the component.
        setEnabled (false);
      }

      // The method to enable/disable the components of the panel.
      public void setEnabled (boolean value)
      {
        // Enable/Disable labels.
        serialLabel.setEnabled (value);
        // Only the child components are switched, and the panel's own enabled flag is left
        // unchanged. All six components must already exist when this is called.
        nameLabel.setEnabled (value);
        emailLabel.setEnabled (value);

        // Enable/Disable text fields.
        serial.setEnabled (value);
        name.setEnabled (value);
        emailID.setEnabled (value);

        // Enable/Disable the button.
        reg.setEnabled (value);
      }

      // The action listener for Register button.
      public void actionPerformed (ActionEvent event)
      {
        // Delete the created RestoreBack.fst file if it exists.
        File file = new File ("RestoreBack.fst");

        // If it exists.
        if (file.exists ())
        {
          // Then delete.
          file.delete ();
        }
        
        // Compute the serial number.
        String userName = name.getText ().trim ();
        // Trimming here keeps leading or trailing spaces from changing the hash and so the
        // expected serial.
        String email = emailID.getText ().trim ();
        // The expected serial is the decimal hash of the trimmed name followed directly by the
        // decimal hash of the trimmed e-mail, with no separator. For example, name "a" (hash 97)
        // and e-mail "b" (hash 98) give "9798". A negative hash keeps its minus sign inside the
        // string. It is computed before the empty checks but only compared once both fields are
        // non-empty.
        String serialNumber = userName.hashCode () + "" + email.hashCode ();
        
        // A name made only of spaces counts as empty because of the trim above, and the method
        // returns before any serial check.
        if (userName.equals (""))
        {
          // Display a prompt that a required field is empty.
          Message.emptyField (this, "User Name");

          // Return to the method.
          return;
        }

        // If E-mail ID is absent.
        if (email.equals (""))
        {
          // Display a prompt that a required field is empty.
          Message.emptyField (this, "E-mail Address");

          // Return to the method.
          return;
        }

        // Get the serial number entered by the user.
        String userSerialNumber = serial.getText ().trim ();

        // Check for validity of serial number.
        if (serialNumber.equals (userSerialNumber))
        {
          // Prompt the user with successful registration message.
          Message.successfulRegisteration (this, true);
          
          // This block replaces the first line of License.txt with a fixed title and copies the
          // remaining lines unchanged. It runs only after a matching serial, and after the success
          // message has already been shown.
          try
          {
            // License file.
            File licenseFile = new File ("License.txt");
            
            // A temporary file.
            File tempFile = new File ("Temp.txt");
            
            // Create an input stream to read the file.
            BufferedReader in = new BufferedReader (new FileReader (licenseFile));
            
            // Read first line of the file.
            in.readLine ();
            
            // Create an output stream.
            PrintWriter out = new PrintWriter (new FileWriter (tempFile), true);
            
            // Write title out.
            out.println ("Software Licensing Agreement");
            
            // Both streams must be closed before License.txt is deleted and Temp.txt is renamed
            // over it.
            String str;
            
            // Copy the remaining lines.
            while ((str = in.readLine ()) != null)
            {
              // The writer was opened with autoflush, so each println is flushed as it is written.
              out.println (str);
            }

            // Close the stream.
            out.close ();

            // Close the stream.
            in.close ();

            // Delete the file.
            licenseFile.delete ();

            // Rename temp file to License.txt.
            tempFile.renameTo (licenseFile);

            // Delete the temp file.
            tempFile.delete ();
          }
          catch (IOException e)
          {
            // After an I/O error the success message has still been shown, and the first panel is
            // still shown below.
            Message.errorEncountered (this, e);
          }
          
          // Show the first panel.
          RestoreBack.showFirstPanel ();
        }
        // If not.
        else
        {
          // Prompt the user that the registration failed.
          Message.successfulRegisteration (this, false);
        }
      }
    }
  }
}
