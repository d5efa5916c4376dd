/*
 * Keeps a static registry of boards and their display names, keyed by index and filled once by the
 * static block through register. indexOf finds a board's key by encoding its wildcard cells with
 * toBoardState and comparing that code against each registered board of the same size. Two boards
 * therefore match when their size and wildcard layout agree, even if they are different objects.
 */
package app.ui;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import words.model.BitHistory;
import words.model.Board;

/**
 * Supported board sizes and shapes, keyed by index.
 * <p>
 * Includes some irregularly shaped boards.
 */
public class BoardSizes {
    /**
     * Both maps are declared above the static block, so they already exist when register runs;
     * boardNames is insertion-ordered, so its keys follow registration order.
     */
    private static final Map<Integer, Board> boards = new HashMap<>();
    private static final Map<Integer, String> boardNames = new LinkedHashMap<>();

    /** Returns the index of the specified board; throws an exception if it doesn't exist in the map. */
    public static int indexOf(Board board) {
        String value = toBoardState(board).encode();
        for (Map.Entry<Integer, Board> entry : boards.entrySet()) {
            // Skips encoding boards that cannot match; for a size-4 board, only the entries keyed
            // 4, 403 and 424 are encoded and compared.
            if (entry.getValue().size != board.size) {
                continue;
            }
            if (value.equals(toBoardState(entry.getValue()).encode())) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException();
    }

    public static BitHistory toBoardState(Board board) {
        // Records each wildcard cell by column x and row y, over the whole square grid.
        BitHistory state = new BitHistory(board.size);
        for (int y = 0; y < board.size; y++) {
            for (int x = 0; x < board.size; x++) {
                if (board.isWildcard(x, y)) {
                    state.record(x, y);
                }
            }
        }
        return state;
    }

    public static Board getBoard(int index) {
        // Returns null for an index that was never registered.
        return boards.get(index);
    }

    public static Map<Integer, String> getBoardNames() {
        // Returns the internal map itself, so callers iterate it in registration order.
        return boardNames;
    }

    static {
        register(2, new Board(2), "2 × 2");
        register(3, new Board(3), "3 × 3");
        register(4, new Board(4), "4 × 4");
        register(5, new Board(5), "5 × 5");
        register(6, new Board(6), "6 × 6");
        register(7, new Board(7), "7 × 7");
        register(8, new Board(8), "8 × 8");

        Board b;
        // H×W
        b = new Board(3);
        b.parsePattern("***,---,---");
        register(302, b, "2 × 3");

        b = new Board(4);
        b.parsePattern("****,----,----,----");
        register(403, b, "3 × 4");

        b = new Board(4);
        b.parsePattern("*--*,----,----,*--*");
        register(424, b, "4×4 A");

        b = new Board(5);
        b.parsePattern("*---*,-----,-----,-----,*---*");
        register(535, b, "5×5 A");

        b = new Board(5);
        b.parsePattern("**-**,*---*,-----,*---*,**-**");
        register(515, b, "5×5 B");

        b = new Board(5);
        b.parsePattern("****-,***--,**---,*----,-----");
        register(531, b, "5×5 C");
    }

    private static void register(int index, Board board, String name) {
        boards.put(index, board);
        boardNames.put(index, name);
    }
}
