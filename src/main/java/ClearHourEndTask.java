/**
 * Runnable that empties the end-hour field of the given display area.
 */
class ClearHourEndTask implements Runnable {

	ClearHourEndTask(Sched.DispArea ca) {
		this.area = ca;
	}

	private final Sched.DispArea area;
	public void run() {
		area.eventHour_end.setText("");
	}

}
