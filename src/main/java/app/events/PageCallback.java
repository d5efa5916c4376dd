package app.events;

public interface PageCallback {
    boolean isEnabled(int event);
    void onChange(int event);
}
