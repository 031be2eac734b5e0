package app.fridge;

/**
 * Success handler for the image upload; it requests the download URL of the uploaded file and
 * passes it on to ProductSaveListener.
 */
public final class BarcodeLookupListener<TResult> implements b.d.b.b.o.f_2 {

    public final AddBarcodeFragment parent;
    public final b.d.d.a0.i_2 query;
    public final String barcode;

    public BarcodeLookupListener(AddBarcodeFragment parent, b.d.d.a0.i_2 query, String barcode) {
        this.parent = parent;
        this.query = query;
        this.barcode = barcode;
    }
    
    @Override
    public void a(Object result) {
        b.d.d.r.m_2 firestore = b.d.d.r.m_2.b();

        // fetch the download url of the uploaded image, then save the product with it
        b.d.b.b.o.j_2 source = new b.d.b.b.o.j_2<>();
        b.d.d.a0.c0 scheduler = b.d.d.a0.c0.a_4;
        b.d.d.a0.d urlRequest = new b.d.d.a0.d(query, source);
        b.d.d.a0.c0.c.execute(urlRequest);
        b.d.b.b.o.i0 urlTask = source.a;
        ProductSaveListener listener = new ProductSaveListener<>(this, firestore);
        // The listener runs on the executor given here, so it only fires once the URL task
        // succeeds; on failure nothing is saved.
        urlTask.g(b.d.b.b.o.k_2.a, listener);
    }
}
