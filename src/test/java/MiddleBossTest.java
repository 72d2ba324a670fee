/*
 * Resumes in each middle boss area with high HP and watches slots 12 to 43 for 60 frames. It
 * checks that some slot changes place, and that a new slot appears or the player is hurt.
 */
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.*;

public class MiddleBossTest {
	@Test
	public void eachMiddleBossMovesAndAttacks() {
		int[][] middle = {{0, 5}, {1, 5}, {1, 9}, {2, 9}, {3, 9}, {3, 11}};
		for (int[] m : middle) {
			Play.resume(m[0], m[1], 64, 12, () -> Vari.cast[0].hp = 4000);
			Set<Integer> first = new HashSet<>(), seen = new HashSet<>();
			for (int i = 12; i < 44; i++) if (Vari.cast[i].at != 0) first.add(i);
			Set<String> places = new HashSet<>();
			for (int f = 0; f < 60; f++) {
				for (int i = 12; i < 44; i++) {
					if (Vari.cast[i].at == 0) continue;
					seen.add(i);
					// The key uses x times 4 plus m_nQMovX, so moves smaller than one tile also
					// count.
					places.add(i + ":" + (Vari.cast[i].x * 4 + Vari.cast[i].m_nQMovX) + "," + Vari.cast[i].y);
				}
				Play.frames(1);
			}
			String which = "stage " + m[0] + " area " + m[1];
			// More distinct places than live slots means at least one slot changed position.
			assertTrue(which + " moves", places.size() > seen.size());
			seen.removeAll(first);
			// A slot alive now but not at the start counts as an attack. Otherwise, lost player HP
			// counts as one.
			assertTrue(which + " attacks", !seen.isEmpty() || Vari.cast[0].hp < 4000);
			Play.toTitle();
		}
	}
}
