/**
 * A cell of the calendar: the text it shows (a weekday name or a date), the day type assigned to
 * it (an index into Sched.giornate, -1 for none) and where it was last drawn.
 */
public class CalDay
{
	public String caption;
	public int dayRef;
	public int x;
	public int y;

	public CalDay(String caption, int dayRef) {
		this.caption = caption;
		this.dayRef = dayRef;
	}
}
