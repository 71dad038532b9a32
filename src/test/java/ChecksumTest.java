import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * load() compares these checksums of each device's labels and bits with the ones saved in the
 * system file, to tell the user that a device changed since the last save.
 */
public class ChecksumTest {

	private final SuperV applet = new SuperV();

	@Test
	public void bitChecksumWeighsEachEntryByItsPositionAndLeavesOutTheLast() {
		assertEquals(43, applet.myIHF(new int[] {3, 4, 9}));
		assertEquals(43, applet.myIHF(new byte[] {3, 4, 7}));
		assertNotEquals(applet.myIHF(new int[] {3, 4, 0}), applet.myIHF(new int[] {4, 3, 0}));
	}

	@Test
	public void labelChecksumSkipsNullsAndSeesARenamedLabel() {
		assertEquals(98, applet.mySHF(new String[] {"abc", "z"}));
		assertEquals(98, applet.mySHF(new String[] {null, "abc", "z"}));
		assertNotEquals(applet.mySHF(new String[] {"Pump", "x"}), applet.mySHF(new String[] {"Fan", "x"}));
	}
}
