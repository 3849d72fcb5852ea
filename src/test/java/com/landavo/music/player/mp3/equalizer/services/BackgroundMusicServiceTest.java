/*
 * Tests the service's pure position helpers without a device: wrapping of next and previous,
 * shuffle avoiding the current row, and which row follows a finished song under each repeat mode.
 * A Random seeded with 7 makes the shuffle picks the same on every run.
 */
package com.landavo.music.player.mp3.equalizer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Random;

public class BackgroundMusicServiceTest {

    private final Random random = new Random(7);

    @Test
    public void nextAndPreviousWrapAtTheEnds() {
        assertEquals(1, BackgroundMusicService.nextPosition(0, 3, false, random));
        assertEquals(0, BackgroundMusicService.nextPosition(2, 3, false, random));
        assertEquals(2, BackgroundMusicService.previousPosition(0, 3));
        assertEquals(0, BackgroundMusicService.previousPosition(1, 3));
    }

    @Test
    public void shuffleNeverPicksTheSameRowTwice() {
        for (int i = 0; i < 50; i++) {
            // Fifty draws from row 1 of 3 must never return 1. The check that next % 3 equals next
            // rules out any value of 3 or more.
            int next = BackgroundMusicService.nextPosition(1, 3, true, random);
            assertNotEquals(1, next);
            assertEquals(next, next % 3);
        }
    }

    @Test
    public void completionFollowsRepeat() {
        // Repeat off (0 clicks), all (1), one (2).
        assertEquals(1, BackgroundMusicService.completionPosition(0, 3, 0, false, random));
        // -1 means nothing follows. That happens for the last of 3 rows with repeat off, and for
        // an empty list with repeat all. Repeat one gives SAME_SONG even with shuffle on or with
        // no rows at all.
        assertEquals(-1, BackgroundMusicService.completionPosition(2, 3, 0, false, random));
        assertEquals(0, BackgroundMusicService.completionPosition(2, 3, 1, false, random));
        assertEquals(BackgroundMusicService.SAME_SONG, BackgroundMusicService.completionPosition(2, 3, 2, true, random));
        assertEquals(BackgroundMusicService.SAME_SONG, BackgroundMusicService.completionPosition(0, 0, 2, false, random));
        assertEquals(-1, BackgroundMusicService.completionPosition(0, 0, 1, false, random));
    }
}
