/*
 * Drives the calendar through mouse events sent to its draw area and checks the day types it
 * records. Before each test two day types are created in the day window, the calendar is opened
 * and switched to June of next year. The tests then drag over date cells or click weekday headers,
 * pick a type from the pop-up menus, and read the calendar's tables. Cell positions are worked out
 * from the weekday of June 1, so the coordinates follow whichever year the test runs in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 30: the calendar, opened from the day window of the STE manager. */
public class CalTest {

	private final Session session;
	private Sched sched;
	private Sched.DispArea day;
	private Cal cal;
	/** The month shown: June of next year (the year list starts at this year). */
	private final int year = LocalDate.now().getYear() + 1;

	/**
	 * JUnit 4 builds a new instance for each test, so every test gets its own Session, which
	 * stop() shuts after the test.
	 */
	public CalTest() throws Exception {
		session = new Session();
	}

	@Before
	public void openCalendar() throws Exception {
		SuperV applet = session.start();
		Session.act(applet, "manageSTE");
		sched = applet.scheduler;
		day = sched.dispAreas[0];
		cal = sched.calendario;
		// day types 2 and 3 (the default day leaves giornateNr at 1)
		newDay("Holiday", false);
		// Feast is made yearly, and the third test relies on its dates being stored under year
		// 0000.
		newDay("Feast", true);
		Session.act(day, "calOpen");
		Session.waitFor(() -> cal.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			// Index 1 of the year list is next year and index 5 of the month list is June,
			// matching the year field and the month used by cell().
			SchedTest.<JComboBox<?>>field(cal, "year_list").setSelectedIndex(1);
			SchedTest.<JComboBox<?>>field(cal, "month_list").setSelectedIndex(5);
		});
		// Waits until the cell at [6][6] of the days grid has a positive y, taken as the sign that
		// the June grid is laid out before any click lands on it.
		Session.waitFor(() -> SchedTest.<CalDay[][]>field(cal, "days")[6][6].y > 0);
	}

	@After
	public void stop() {
		session.stop();
	}

	@Test
	public void datesAndWeekdaysGetADayTypeThatTheMonthShowsAndTheLegendLists() throws Exception {
		// Dates 10 to 12 are dragged forward and then given type 2, so each date becomes its own
		// nonperiodic entry keyed " dd/MM/yyyy", which gives the size of 3.
		drag(cell(10), cell(12));
		Session.click(SchedTest.field(cal, "daymenu"), "SD-2");
		assertEquals(2, ((CalDay) cal.nonperiodics.get(String.format(" 11/06/%d", year))).dayRef);
		assertEquals(3, cal.nonperiodics.size());
		// getValue() % 7 maps Monday to Saturday onto 1 to 6 and Sunday onto 0, the grid's first
		// column; for example, a Tuesday gives column 2.
		int column = LocalDate.of(year, 6, 1).getDayOfWeek().getValue() % 7;
		// Columns are 43 pixels wide from x = 2, so the seventh ends at 2 + 43 × 7 = 303 and x =
		// 305 hits none; y = 25 lies in the header row above the first row of dates.
		drag(new int[] {305, 25}, new int[] {305, 25}); // right of the last weekday: no column
		assertFalse(SchedTest.<javax.swing.JPopupMenu>field(cal, "pdaymenu").isVisible());
		// Clicks the centre of June 1's weekday column in the header row; the weekly type chosen
		// here is kept in periodics, indexed by column.
		drag(new int[] {2 + 43 * column + 20, 25}, new int[] {2 + 43 * column + 20, 25});
		Session.click(SchedTest.field(cal, "pdaymenu"), "SD-3");
		assertEquals(3, cal.periodics[column].dayRef);
		SwingUtilities.invokeAndWait(() -> SchedTest.<JComboBox<?>>field(cal, "month_list").setSelectedIndex(6));
		// In July the same column, third row, carries type 3 although no date was set there, so
		// weekday types reach other months.
		assertEquals(3, SchedTest.<CalDay[][]>field(cal, "days")[column][2].dayRef);
		Session.act(cal, "openLeg");
		assertTrue(cal.legendaWin.isShowing());
		// The expected height is 37 plus 14 for each day type, with three types in all.
		assertEquals(37 + 3 * 14, cal.legendaWin.getHeight());
		SwingUtilities.invokeAndWait(() -> cal.windowClosing(new WindowEvent(cal, WindowEvent.WINDOW_CLOSING)));
		assertFalse(cal.isVisible());
		assertFalse(cal.legendaWin.isVisible());
	}

	@Test
	public void aDatesDayTypeOpensInTheDayWindow() throws Exception {
		// Right-clicking a date that has a type opens infomenu, whose PREVM-3 entry makes type 3
		// current in the day window and changes its title.
		drag(cell(20), cell(20));
		Session.click(SchedTest.field(cal, "daymenu"), "SD-3");
		// Press, release and click are sent one after another with button 3, in the order a real
		// right click produces them.
		mouse(MouseEvent.MOUSE_PRESSED, cell(20), MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_RELEASED, cell(20), MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_CLICKED, cell(20), MouseEvent.BUTTON3);
		Session.click(SchedTest.field(cal, "infomenu"), "PREVM-3");
		assertEquals(3, sched.giornateCurrent);
		assertEquals("Day: Feast", day.getTitle());
	}

	// ---- the rules of the assignment

	@Test
	public void aYearlyDayTypeTakesTheDateOfEveryYearAndRangesStopAtTheMonthsEnd() throws Exception {
		drag(cell(29), cell(29));
		Session.click(SchedTest.field(cal, "daymenu"), "SD-2");
		// The drag runs from 29 to the position of "31", which lies past June's last day, yet only
		// 29 and 30 are assigned. The yearly type 3 also replaces this year's type 2 on 29, so the
		// dated key is gone.
		drag(cell(29), cell(31));
		Session.click(SchedTest.field(cal, "daymenu"), "SD-3");
		assertEquals(3, ((CalDay) cal.nonperiodics.get(" 29/06/0000")).dayRef);
		assertEquals(3, ((CalDay) cal.nonperiodics.get(" 30/06/0000")).dayRef);
		assertNull(cal.nonperiodics.get(String.format(" 29/06/%d", year)));
		assertEquals(2, cal.nonperiodics.size());
	}

	@Test
	public void aSelectionDraggedBackwardsAssignsNothing() throws Exception {
		// Dragging from a later date back to an earlier one leaves the selection empty, so
		// choosing a type writes nothing.
		drag(cell(12), cell(10));
		Session.click(SchedTest.field(cal, "daymenu"), "SD-2");
		assertTrue(cal.nonperiodics.isEmpty());
	}

	// ---- helpers

	private void newDay(String name, boolean yearly) throws Exception {
		Session.act(day, "newGiorno");
		SchedTest.type(SchedTest.field(day, "newDayName"), name);
		SwingUtilities.invokeAndWait(() -> SchedTest.<javax.swing.JCheckBox>field(day, "newDayYearly").setSelected(yearly));
		Session.click(Session.dialog(sched.backref.langStrings[692]), "newGOK");
	}

	/** The centre of the cell of this date of the shown month. */
	private int[] cell(int date) {
		// The date's index from the grid's top-left cell is the weekday of June 1 plus date − 1.
		// Cells are 43 wide and 47 high from (2, 2), row 0 is the header, and +20/+23 reach the
		// middle. For example, June 1 on a Tuesday with date 10 gives at = 11, so column 4, row 2,
		// and the point (194, 119).
		int at = LocalDate.of(year, 6, 1).getDayOfWeek().getValue() % 7 + date - 1;
		return new int[] {2 + 43 * (at % 7) + 20, 2 + 47 * (at / 7 + 1) + 23};
	}

	private void drag(int[] from, int[] to) {
		// The dragged event carries the final point, so a drag is a press on one cell and a single
		// move to the other.
		mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1);
	}

	private void mouse(int id, int[] at, int button) {
		// Button masks are set only on press and drag events; release and click carry no held
		// button, as AWT reports them.
		int down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED
			? (button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK) : 0;
		MouseEvent event = new MouseEvent(cal.myDrawArea, id, System.currentTimeMillis(), down, at[0], at[1], 1, false, button);
		// The event is dispatched on the event dispatch thread rather than the test thread, as
		// Swing requires for component work.
		SwingUtilities.invokeLater(() -> cal.myDrawArea.dispatchEvent(event));
		Session.idle();
	}
}
