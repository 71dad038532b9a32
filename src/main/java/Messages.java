import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tells the user something that a background thread found out: each message opens its own
 * window with the given title and text, which the user closes.
 */
public class Messages
{
	public static void addMessage(final String title, final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JDialog dialog = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE).createDialog(title);
				dialog.setModal(false);
				dialog.setVisible(true);
			}
		});
	}
}
