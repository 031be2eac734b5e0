package app.fridge;

/**
 * Holds the fragment and the name for one product query; both are fixed at construction.
 */
public final class ProductQuery extends b.d.b.b.a.c0.b_2 {

    public final GroupFragment reference;
    public final String name;

    public ProductQuery(GroupFragment reference, String name) {
        this.reference = reference;
        this.name = name;
    }
}
