package app.fridge;

/**
 * Ad initialization listener that ignores the status; one shared instance is enough because it
 * holds no state.
 */
public final class NoOpAdListener implements b.d.b.b.a.w.c {

    public static final NoOpAdListener instance = new NoOpAdListener();

    @Override
    public final void a(b.d.b.b.a.w.b_2 status) {}
}
