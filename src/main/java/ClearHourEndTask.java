/**
 * Runnable that, when run, empties the area's end-hour text field.
 */
class ClearHourEndTask implements Runnable {

	ClearHourEndTask(Sched.DispArea area) {
		this.area = area;
	}

	private final Sched.DispArea area;
	public void run() {
		area.eventHour_end.setText("");
	}

}
