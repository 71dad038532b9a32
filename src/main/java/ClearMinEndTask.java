/**
 * Runnable that, when run, empties the area's end-minute text field.
 */
class ClearMinEndTask implements Runnable {

	ClearMinEndTask(Sched.DispArea area) {
		this.area = area;
	}

	private final Sched.DispArea area;
	public void run() {
		area.eventMin_end.setText("");
	}

}
