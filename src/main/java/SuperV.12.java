import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import javax.swing.JDialog;

public class SuperV extends Applet implements ItemListener,
ActionListener,
WindowListener
{

  // Strings in the Language...
  public String[] langStrings=new String[800];

  // Main Frame (window) for the applet
  public SVFrame mainJDialog=new SVFrame(this);


  // These variables are used to keep track of the
  // "Note" windows.
  // The maximum number of notes we accept
  public int lastNotes=0;
  public int MAX_NOTES=30;
  /**
   * Sized once from MAX_NOTES; openNotes[i] and openJDialogs[i] describe one slot.
   */
  public String openNotes[]=new String[MAX_NOTES];
  public javax.swing.JDialog openJDialogs[]=new javax.swing.JDialog[MAX_NOTES];


  // Hides all "Note" dialogs and clears the tracking slots
  public void closeAllNotes() {
    for (int i=0;i<MAX_NOTES;i++)
    {
      if (openJDialogs[i]!=null) openJDialogs[i].setVisible(false);
      openNotes[i]=null;
      openJDialogs[i]=null;
    }
    lastNotes=0;
  }

  // Window handling events
  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowClosing(WindowEvent e) {
    // If the source is not a JDialog or langStrings[517] is null, this throws; the exception is
    // swallowed and the window stays open.
    try
    {
      // Closing the main window runs the "Exit" action; 1001 is ActionEvent.ACTION_PERFORMED.
      if (e.getWindow()==mainJDialog) actionPerformed(new ActionEvent(this, 1001, "Exit"));
      // Note dialogs are recognised by their title prefix
      else if (((JDialog)e.getSource()).getTitle().startsWith(langStrings[517]))
      {
        // Every slot holding this dialog is cleared, not only the first; lastNotes is left
        // unchanged.
        for (int i=0;i<MAX_NOTES;i++) if (openJDialogs[i]!=null && openJDialogs[i]==(JDialog)e.getSource())
        {
          openJDialogs[i]=null;
          openNotes[i]=null;
        }
        ((JDialog)e.getSource()).setVisible(false);
      }
    }
    catch (Exception ex) {}
  }
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}

  public String getAppletInfo() {
    String str="SuperV applet for Acme\n"+
            "by John Doe 2006/07\n";
    return str;
  }

}
