/*
 * Unit tests of the game model: BitHistory as a path of board cells, Board letters and wildcard
 * patterns, and TimeLimit text parsing. The rotation tests tie Board and BitHistory together:
 * after both turn a quarter turn, a recorded cell still sits on the same letter.
 */
package words.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import words.gui.android.activities.TimeLimit;

public class ModelTest {
    @Test
    public void aPathIsRecordedUndoneAndTurnedWithTheBoard() {
        BitHistory path = new BitHistory(3);
        path.record(0, 0);
        path.record(1, 0);
        path.record(2, 1);
        assertTrue(path.isSet(2, 1));
        // getMove counts back from the newest move. Index 0 is the last one recorded, (2, 1), and
        // index 3 lies past the three moves, giving null.
        assertArrayEquals(new int[] {2, 1}, path.getMove(0));
        assertArrayEquals(new int[] {2, 1}, path.peek());
        assertNull(path.getMove(3));
        List<int[]> moves = path.getMoves(new ArrayList<>());
        // getMoves lists the moves oldest first.
        assertArrayEquals(new int[] {0, 0}, moves.get(0));

        BitHistory copy = new BitHistory(path);
        path.undo();
        assertFalse(path.isSet(2, 1));
        assertEquals(2, path.size());
        // The copy is not affected by the undo. Its encoding is each move's x and y digits in the
        // order they were recorded.
        assertEquals("001021", copy.encode());

        // a quarter turn: (x, y) goes to (size - 1 - y, x)
        copy.replay();
        // Traced through the turn: (0,0) goes to (2,0), (1,0) to (2,1) and (2,1) to (1,2).
        assertEquals("202112", copy.encode());
        assertTrue(copy.isSet(1, 2));

        BitHistory large = new BitHistory(9);
        large.record(8, 8);
        large.reset();
        assertEquals(0, large.size());
    }

    @Test
    public void theBoardTurnsItsLettersAsThePathTurns() {
        Board board = new Board(3);
        String letters = "abcdefghi";
        for (int i = 0; i < 9; i++) {
            // x is i % 3 and y is i / 3, so the rows read "abc", "def" and "ghi".
            board.setCell(i % 3, i / 3, letters.charAt(i));
        }
        board.rotate();
        // By the same quarter turn, 'g' moves from (0,2) to (0,0), 'a' from (0,0) to (2,0) and 'c'
        // from (2,0) to (2,2).
        assertEquals(Character.valueOf('g'), board.getCell(0, 0));
        assertEquals(Character.valueOf('a'), board.getCell(2, 0));
        assertEquals(Character.valueOf('c'), board.getCell(2, 2));

        BitHistory path = new BitHistory(3);
        path.record(1, 0);
        path.replay();
        int[] moved = path.peek();
        // 'b' sat at (1,0). The path cell moved to (2,1), which is where rotate moved 'b'.
        assertEquals(Character.valueOf('b'), board.getCell(moved[0], moved[1]));
    }

    @Test
    public void aBoardPatternMarksItsWildcards() {
        Board board = new Board(3);
        board.parsePattern("*-*,---,---");
        assertTrue(board.isWildcard(2, 0));
        // Rows are separated by commas. Each '*' marks a wildcard, and the seven '-' cells count
        // as empty.
        assertEquals(7, board.getEmptyCount());
        try {
            // Only two rows for a size-3 board must throw.
            new Board(3).parsePattern("---,---");
            throw new AssertionError("a short pattern was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void timeLimitsReadAndWriteTheirExtraTime() {
        assertEquals(new TimeLimit(90, true), TimeLimit.parse("90+"));
        assertEquals(new TimeLimit(60, false), TimeLimit.parse("60"));
        assertNull(TimeLimit.parse(""));
        assertEquals("90+", TimeLimit.format(new TimeLimit(90, true)));
        assertEquals("", TimeLimit.format(null));
        // The extra-time flag takes part in equality.
        assertFalse(new TimeLimit(90, true).equals(new TimeLimit(90, false)));
    }
}
