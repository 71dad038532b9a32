/**
 * Waits about 150 ms, then repaints the owner's main frame once, even if interrupted.
 */
class RepaintThread extends Thread
{
	private final SuperV.DrawArea area;

	RepaintThread(SuperV.DrawArea drawArea)
	{
		super();
		area = drawArea;
	}

	public void run()
	{
		try
		{
			sleep(150L);
		}
		catch(Exception ex) { }
		area.owner.mainFrame.repaint();
	}
}
