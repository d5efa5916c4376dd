/*
 * Records moves on a square grid, both as a per-row bitmask of marked cells and as an ordered list
 * of packed coordinates. record adds a move to both, undo removes the latest, and getMove indexes
 * back from the most recent. replay rebuilds the masks from the list while changing each move's
 * coordinates, and encode turns the list into a string of digit-like characters. count is the
 * shared cursor that ties the list to the masks.
 */
package words.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BitHistory implements Serializable {

    private static final long serialVersionUID = -3005278972358555718L;

    /**
     * reset and replay clear masks by copying from this array, so they require a size of at most
     * 64.
     */
    private static final int[] zeros = new int[64];

    /**
     * One int per row y, with bit x set when (x, y) is marked.
     */
    protected int[] masks;

    // each move is packed as (x << 16) + y
    protected int[] moves;

    protected int count;

    public BitHistory(int size) {
        this.masks = new int[size];
        // Room for size * size moves, one per cell.
        this.moves = new int[size * size];
        this.count = 0;
    }

    public BitHistory(BitHistory other) {
        this(other.masks.length);
        int length = masks.length;
        this.count = other.count;
        System.arraycopy(other.masks, 0, masks, 0, length);
        System.arraycopy(other.moves, 0, moves, 0, length * length);
    }

    public void reset() {
        System.arraycopy(BitHistory.zeros, 0, masks, 0, masks.length);
        Arrays.fill(moves, 0);
        count = 0;
    }

    /**
     * Returns the move the given number of steps before the most recent one.
     *
     * @return [x, y], or null if the index is out of range
     */
    public int[] getMove(int index) {
        if (count > index && index >= 0) {
            int code = moves[count - index - 1];
            // For example, the code (3 << 16) + 5 decodes to [3, 5].
            return new int[]{code >> 16, code & 0xffff};
        }
        return null;
    }

    public List<int[]> getMoves(List<int[]> movements) {
        movements.clear();
        for (int i = count - 1; i >= 0; i--) {
            movements.add(getMove(i));
        }
        return movements;
    }

    public void replay() {
        System.arraycopy(BitHistory.zeros, 0, masks, 0, masks.length);
        int count = this.count;
        // Resetting count lets record rewrite moves in place; each entry is read before record
        // overwrites the same index.
        this.count = 0;
        for (int i = 0; i < count; i++) {
            int code = moves[i];
            // Each move (x, y) is recorded again as (size - y - 1, x); with size 5, (0, 3) becomes
            // (1, 0).
            record(masks.length - (code & 0xffff) - 1, code >> 16);
        }
    }

    public void record(int x, int y) {
        // x must stay below 32 for the shift to land in a single int bit.
        masks[y] = masks[y] | (1 << x);
        moves[count] = (x << 16) + y;
        ++count;
    }

    public String encode() {
        char[] out = new char[count * 2];
        int index = 0;
        for (int i = 0; i < count; i++) {
            int move = moves[i];
            out[index++] = (char) ((move >> 16) + '0');
            // Each coordinate becomes one char offset from '0', so (2, 4) gives "24"; values of 10
            // or more give chars past '9'.
            out[index++] = (char) ((move & 0xffff) + '0');
        }
        return new String(out);
    }

    public int[] peek() {
        return getMove(0);
    }

    public int size() {
        return count;
    }

    public void undo() {
        // At least one move is required; on an empty history getMove returns null and this line
        // throws.
        int[] move = getMove(0);
        int row = masks[move[1]];
        masks[move[1]] = row & ~(1 << move[0]);
        --count;
    }

    public boolean isSet(int x, int y) {
        // The bit is tested in the row mask, not the move list, so an undone move reads as unset.
        return ((masks[y] >> x) & 1) == 1;
    }
}
