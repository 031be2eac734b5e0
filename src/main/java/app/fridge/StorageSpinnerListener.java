package app.fridge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows or hides the barcode and expiry fields for the chosen storage. It also points the save
 * button at the matching save mode.
 */
public final class StorageSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BrowserFragment fragment;

    public StorageSpinnerListener(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // position 3 is the shopping list, which has no barcode or expiry date
        if (i == 3) {
            EditText editText = (EditText) fragment.findCachedViewById(ViewIds.textboxBarcode);
            // 8 is View.GONE, so the hidden fields take no space.
            editText.setVisibility(View.GONE);
            TextView textView = (TextView) fragment.findCachedViewById(ViewIds.titleBarcode);
            textView.setVisibility(View.GONE);
            DatePicker datePicker = (DatePicker) fragment.findCachedViewById(ViewIds.datePickerExp);
            datePicker.setVisibility(View.GONE);
            TextView textView2 = (TextView) fragment.findCachedViewById(ViewIds.titleExpDate);
            textView2.setVisibility(View.GONE);
            ((Button) fragment.findCachedViewById(ViewIds.buttonSaveToDB)).setOnClickListener(new SaveItemClickListener(0, this));
            return;
        }
        // The barcode fields are shown again only when the item has a barcode. Otherwise they keep
        // their current visibility.
        if (!fragment.barcode.equals("")) {
            EditText editText2 = (EditText) fragment.findCachedViewById(ViewIds.textboxBarcode);
            editText2.setVisibility(View.VISIBLE);
            TextView textView3 = (TextView) fragment.findCachedViewById(ViewIds.titleBarcode);
            textView3.setVisibility(View.VISIBLE);
        }
        // 0 is View.VISIBLE. Every storage except the shopping list shows an expiry date.
        DatePicker datePicker2 = (DatePicker) fragment.findCachedViewById(ViewIds.datePickerExp);
        datePicker2.setVisibility(View.VISIBLE);
        TextView textView4 = (TextView) fragment.findCachedViewById(ViewIds.titleExpDate);
        textView4.setVisibility(View.VISIBLE);
        ((Button) fragment.findCachedViewById(ViewIds.buttonSaveToDB)).setOnClickListener(new SaveItemClickListener(1, this));
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
