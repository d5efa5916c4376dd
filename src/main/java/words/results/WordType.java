package words.results;

/**
 * Codes for the userdict type column and for backups: 1 marks an added word, 2 a deleted one.
 */
public enum WordType {
    ADD(1), DELETE(2);

    public final int code;

    WordType(int code) {
        this.code = code;
    }
}
