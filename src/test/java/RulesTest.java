import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.store.ScoreStore;

class RulesTest {

	@Test
	void spriteOverlapTestsCountTouchingEdgesAndNothingPastThem() {
		Sprite sprite = new Explosion();
		int[][] touching = { { 10, 0 }, { -5, 0 }, { 0, 10 }, { 0, -5 } };
		for (int[] at : touching) {
			assertTrue(sprite.overlaps(0, 0, 10, 10, at[0], at[1], 5, 5));
			assertTrue(Sprite.rectsOverlap(0, 0, 10, 10, at[0], at[1], 5, 5));
			int apartX = at[0] + Integer.signum(at[0]), apartY = at[1] + Integer.signum(at[1]);
			assertFalse(sprite.overlaps(0, 0, 10, 10, apartX, apartY, 5, 5));
			assertFalse(Sprite.rectsOverlap(0, 0, 10, 10, apartX, apartY, 5, 5));
		}
	}

	@Test
	void scoreStoreMovesANewLastScoreIntoPlaceInOnePass() throws Exception {
		new Phone();
		int[] scores = { 9, 7, 3, 0, 5 };
		new ScoreStore().saveScores(scores);
		assertArrayEquals(new int[] { 9, 7, 5, 3, 0 }, scores);
		assertArrayEquals(scores, new ScoreStore().loadScores());
		scores[4] = 10;
		new ScoreStore().saveScores(scores);
		assertArrayEquals(new int[] { 10, 9, 7, 5, 3 }, new ScoreStore().loadScores());
	}
}
