/*
 * Checks the unknown-name labels for each kind and the cutting of long names. For width 20 a name
 * keeps 17 characters plus "...", for width 30 it keeps 27 plus "...", and checkUnknownFull
 * returns it whole.
 */
package com.landavo.music.player.mp3.equalizer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void unknownNamesReadByKindAndLongNamesAreCut() {
        assertEquals("Unknown Artist", Utils.checkUnknown("<unknown>", 1));
        assertEquals("Unknown Album", Utils.checkUnknownLarge(null, 2));
        assertEquals("Unknown Song", Utils.checkUnknownFull("", 3));
        String name = "A Very Long Song Title Indeed, Longer Than Thirty";
        assertEquals("A Very Long Song ...", Utils.checkUnknown(name, 3));
        assertEquals("A Very Long Song Title Inde...", Utils.checkUnknownLarge(name, 3));
        assertEquals(name, Utils.checkUnknownFull(name, 3));
    }
}
