package app.sync;

public enum ErrorCode {
    /** The app may not use the network. */
    NETWORK_ACCESS_DENIED,
    /** The server cannot be reached. */
    NO_NETWORK,
    /** The server answered with an error. */
    SERVER_ERROR
}
