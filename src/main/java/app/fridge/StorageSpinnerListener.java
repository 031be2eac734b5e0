/*
 * Adjusts the detail form when a storage is picked in its spinner. Position 3 hides the barcode
 * and expiry-date fields. Any other position shows the date fields, and shows the barcode fields
 * only when the fragment holds a barcode. Each selection also installs a new SaveItemClickListener
 * on the save button, mode 0 for position 3 and mode 1 otherwise, passing this listener so the
 * click handler can reach the fragment.
 */
package app.fridge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

public final class StorageSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BrowserFragment fragment;

    public StorageSpinnerListener(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position 3 is the shopping list, which has no barcode or expiry date
        if (position == 3) {
            EditText barcodeText = (EditText) fragment.findCachedViewById(ViewIds.textboxBarcode);
            // GONE rather than INVISIBLE, so the hidden fields take no space.
            barcodeText.setVisibility(View.GONE);
            TextView barcodeTitle = (TextView) fragment.findCachedViewById(ViewIds.titleBarcode);
            barcodeTitle.setVisibility(View.GONE);
            DatePicker datePicker = (DatePicker) fragment.findCachedViewById(ViewIds.datePickerExp);
            datePicker.setVisibility(View.GONE);
            TextView expDateTitle = (TextView) fragment.findCachedViewById(ViewIds.titleExpDate);
            expDateTitle.setVisibility(View.GONE);
            ((Button) fragment.findCachedViewById(ViewIds.buttonSaveToDB)).setOnClickListener(new SaveItemClickListener(0, this));
            return;
        }
        // The barcode fields are only ever made visible here, never hidden, so switching from
        // position 3 to another storage with an empty barcode leaves them GONE.
        if (!fragment.barcode.equals("")) {
            EditText barcodeText = (EditText) fragment.findCachedViewById(ViewIds.textboxBarcode);
            barcodeText.setVisibility(View.VISIBLE);
            TextView barcodeTitle = (TextView) fragment.findCachedViewById(ViewIds.titleBarcode);
            barcodeTitle.setVisibility(View.VISIBLE);
        }
        // Every storage except the shopping list shows an expiry date.
        DatePicker datePicker = (DatePicker) fragment.findCachedViewById(ViewIds.datePickerExp);
        datePicker.setVisibility(View.VISIBLE);
        TextView expDateTitle = (TextView) fragment.findCachedViewById(ViewIds.titleExpDate);
        expDateTitle.setVisibility(View.VISIBLE);
        ((Button) fragment.findCachedViewById(ViewIds.buttonSaveToDB)).setOnClickListener(new SaveItemClickListener(1, this));
    }

    /**
     * No selection leaves the form and the save listener as they were.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
