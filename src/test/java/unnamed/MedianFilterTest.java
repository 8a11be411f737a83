package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shake filter's rules (J18): the median skips empty slots and the ring wraps. */
public class MedianFilterTest {
	@Test
	public void medianSkipsEmptySlotsAndRingWraps() {
		MedianFilter filter = new MedianFilter(5);
		assertEquals(-999f, filter.median(), 0f);
		filter.addSample(3);
		filter.addSample(1);
		assertFalse(filter.addSample(2));
		assertEquals(2f, filter.median(), 0f);
		filter.addSample(4);
		assertTrue(filter.addSample(9));
		filter.addSample(100);
		assertEquals(4f, filter.median(), 0f);
	}
}
