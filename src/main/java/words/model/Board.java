/*
 * Square grid of characters stored row-major in a flat array, with null meaning empty. It keeps a
 * running count of empty cells that setCell updates. parsePattern marks wildcard cells from a
 * comma-separated text pattern, and rotate turns the whole grid a quarter turn in place.
 */
package words.model;

import java.io.Serializable;

public class Board implements Serializable {

    private static final long serialVersionUID = 2224077589964481548L;

    public static final Character WILDCARD = '*';

    public final int size;

    private final int cellCount;

    /**
     * Decremented only when a null cell is filled; nothing in this class ever increments it.
     */
    private int emptyCount;

    private Character[] cells;

    public Board(int size) {
        this.size = size;
        cellCount = size * size;
        emptyCount = cellCount;
        cells = new Character[cellCount];
    }

    public Board(Board other) {
        this(other.size);
        // The Character values are shared, which is harmless because Character is immutable.
        System.arraycopy(other.cells, 0, cells, 0, other.cellCount);
        emptyCount = other.emptyCount;
    }

    public void setCell(int x, int y, Character character) {
        int index = y * size + x;
        // Overwriting a filled cell leaves emptyCount unchanged, and writing null does not raise
        // it.
        if (cells[index] == null) {
            -- emptyCount;
        }
        cells[index] = character;
    }

    public Character getCell(int x, int y) {
        return cells[y * size + x];
    }

    public int getEmptyCount() {
        return emptyCount;
    }

    public boolean hasEmpty() {
        return emptyCount != 0;
    }

    public boolean isWildcard(int x, int y) {
        return WILDCARD.equals(getCell(x, y));
    }

    public boolean isFilled(int x, int y) {
        return cells[y * size + x] != null;
    }

    public void markWildcard(int x, int y) {
        setCell(x, y, WILDCARD);
    }

    public void parsePattern(String pattern) {
        // For size 2, "*a,bc" marks only (0, 0) as a wildcard; other characters are ignored.
        String[] rows = pattern.split(",");
        if (rows.length != size) {
            throw new IllegalArgumentException("Pattern error. Invalid row count.");
        }
        for (int r = 0; r < size; ++ r) {
            if (rows[r].length() != size) {
                throw new IllegalArgumentException("Pattern error. Invalid column count.");
            }
            for (int c = 0; c < size; ++ c) {
                if (rows[r].charAt(c) == Board.WILDCARD)  {
                    // The column index is x and the row index is y.
                    markWildcard(c, r);
                }
            }
        }
    }

    // rotates the cells by a quarter turn
    public void rotate() {
        // Cell (a, b) moves to (size - 1 - b, a); with size 3, (0, 0) goes to (2, 0) and (2, 0) to
        // (2, 2). emptyCount stays valid because cells only move.
        Character[] tmp = new Character[cellCount];
        for (int y = 0;y < size; ++ y) {
            for (int x = 0; x < size; ++ x) {
                tmp[y * size + (size - x - 1)] = cells[x * size + y];
            }
        }
        cells = tmp;
    }
}
