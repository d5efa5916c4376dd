package app.sync;

/** A failure: what kind, and what was thrown. */
public class Result<C, E> {
    public final C code;
    public final E error;

    public Result(C code, E error) {
        this.code = code;
        this.error = error;
    }
}
