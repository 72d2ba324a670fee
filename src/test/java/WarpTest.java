import java.awt.Event;

import org.junit.Test;

import static org.junit.Assert.*;

public class WarpTest {
	@Test
	public void upOnAWarpTileMovesThePlayerAsWarpDataSays() {
		// Stage 2 area 2, tile 8 at (10, 12): key 4212 leads to area 3, x 90, y 12.
		Play.resume(2, 2, 10, 12, () -> Vari.cast[0].hp = 400);
		assertEquals(8, Map.Get(10 + (12 << 7) + 256));
		Play.key(Event.UP);
		Play.waitFor("area 3", () -> Vari.map_num == 3);
		assertEquals(90, Vari.pl_x);
		assertEquals(12, Vari.pl_y);
		assertEquals(70, Vari.map_x);
	}
}
