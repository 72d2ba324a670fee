/*
 * Holds s on the title screen to switch sound effects off and see the mode drawn, then holds S to
 * switch them on.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class SoundTest {
	@Test
	public void sTogglesTheSoundEffectsAndShowsTheMode() {
		Play.title();
		Play.hold('s', 50);
		assertFalse(Vari.m_bSoundMode);
		Play.waitFor("Sound OFF shown", () -> Play.pixel(20, 390) != 0);
		Play.hold('S', 50);
		assertTrue(Vari.m_bSoundMode);
	}
}
