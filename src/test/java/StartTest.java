/*
 * Captures the console while the applet opens, to check that the banner starts its output. It then
 * runs InitSystem and checks the load meter colour, two loaded image sizes and one sound slot.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest {
	@Test
	public void initPrintsTheBannerAndInitSystemLoadsDataThroughTheHost() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Ilios2 app = Play.open();
		// The console is put back at once, so later output and failures reach it.
		System.setOut(console);
		assertTrue(out.toString("UTF-8").startsWith("イーリオス"));

		app.InitSystem();
		assertEquals("the load meter is full", 0x3388ff, Play.pixel(622, 324));
		assertEquals(320, Img.GetImage(316).getWidth(null));
		assertEquals(32, Img.GetImage(84 + 57 * 4 + 3).getHeight(null));
		assertNotNull(app.m_aSe[22][2]);
	}
}
