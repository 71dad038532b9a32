class SuperV$1 extends Thread
{
	private final SuperV.DrawArea this$1;

	SuperV$1(SuperV.DrawArea drawArea)
	{
		super();
		this$1 = drawArea;
	}

	/**
	 * Waits about 150 ms and then repaints; an interrupted sleep still leads to the repaint.
	 */
	public void run()
	{
		try
		{
			sleep(150L);
		}
		catch(Exception ex) { }
		this$1.owner.mainJDialog.repaint();
	}
}
