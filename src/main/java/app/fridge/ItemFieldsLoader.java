/*
 * Fills the item editing form from a loaded document. The document is mapped to Items, its values
 * are copied into the fragment's fields, and then the form views are set from those fields. Name,
 * quantity, barcode, image URL and storage type must be non-null, or a NullPointerException is
 * thrown. Note and date are optional. Fields are assigned as each check passes, so a missing value
 * part way through leaves the earlier fields already set and the views untouched.
 */
package app.fridge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.squareup.picasso.Picasso;
import com.pelvenor.smartfridge.Items;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class ItemFieldsLoader<TResult> implements OnSuccessListener {
    public final BrowserFragment fragment;

    public ItemFieldsLoader(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public void onSuccess(Object result) {
        DocumentSnapshot snapshot = (DocumentSnapshot) result;
        // toObject yields null for a document that does not exist, which then fails the name check
        // below.
        Items items = (Items) snapshot.toObject(Items.class);
        String name = null;
        if (items != null) {
            name = items.getName();
        }
        if (name != null) {
            this.fragment.itemName = name;
            String quantity = items.getQuantity();
            if (quantity != null) {
                this.fragment.quantity = quantity;
                String barcode = items.getBarcode();
                if (barcode != null) {
                    this.fragment.barcode = barcode;
                    // An absent note leaves whatever note the fragment already held.
                    if (items.getNote() != null) {
                        String note = items.getNote();
                        if (note != null) {
                            this.fragment.note = note;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    if (items.getDate() != null) {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = items.getDate();
                        Calendar now = Calendar.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
                        Date today;
                        try {
                            // Formatting the current time to day precision and parsing it back
                            // yields midnight of today in the default time zone. Whole-day
                            // differences are then counted from midnight rather than from the
                            // current moment.
                            today = format.parse(format.format(now.getTime()));
                        } catch (ParseException e) {
                            // Passed on unchanged, without wrapping.
                            throw ItemFieldsLoader.<RuntimeException>sneakyThrow(e);
                        }
                        if (date != null) {
                            long time = date.getTime();
                            Intrinsics.checkExpressionValueIsNotNull(today, "currentDateFinal");
                            // Dates up to 6650 days after today set the picker. Anything later
                            // unchecks the date box instead and leaves the picker as it was. Past
                            // dates give negative counts and always take the picker branch.
                            if (TimeUnit.DAYS.convert(time - today.getTime(), TimeUnit.MILLISECONDS) <= 6650) {
                                // Calendar.MONTH is the zero-based month, which updateDate
                                // expects as it is.
                                GregorianCalendar calendar = new GregorianCalendar();
                                calendar.setTime(items.getDate());
                                ((DatePicker) this.fragment.findCachedViewById(ViewIds.datePickerExp)).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                            } else {
                                CheckBox checkBox = (CheckBox) this.fragment.findCachedViewById(ViewIds.hasDateCheckBox);
                                Intrinsics.checkExpressionValueIsNotNull(checkBox, "hasDateCheckBox");
                                checkBox.setChecked(false);
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                    // The barcode box and its title are only ever made visible here. An empty
                    // barcode leaves them in whatever state the layout gave them.
                    if (!Intrinsics.areEqual(this.fragment.barcode, "")) {
                        EditText barcodeText = (EditText) this.fragment.findCachedViewById(ViewIds.textboxBarcode);
                        Intrinsics.checkExpressionValueIsNotNull(barcodeText, "textboxBarcode");
                        barcodeText.setVisibility(View.VISIBLE);
                        TextView barcodeTitle = (TextView) this.fragment.findCachedViewById(ViewIds.titleBarcode);
                        Intrinsics.checkExpressionValueIsNotNull(barcodeTitle, "titleBarcode");
                        barcodeTitle.setVisibility(View.VISIBLE);
                    }
                    // The image URL is checked only after the views above have already changed. So
                    // a null URL throws after partially updating the form.
                    String imageUrl = items.getImage_url();
                    if (imageUrl != null) {
                        this.fragment.imageUrl = imageUrl;
                        // The expiry date is stored only when present. Otherwise the fragment
                        // keeps its previous value.
                        if (items.getDate() != null) {
                            Date expiryDate = items.getDate();
                            if (expiryDate != null) {
                                this.fragment.expiryDate = expiryDate;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                        String storageType = items.getStorage_type();
                        if (storageType != null) {
                            this.fragment.storageType = storageType;
                            ((EditText) this.fragment.findCachedViewById(ViewIds.textboxBarcode)).setText(this.fragment.barcode);
                            ((EditText) this.fragment.findCachedViewById(ViewIds.textName)).setText(this.fragment.itemName);
                            ((EditText) this.fragment.findCachedViewById(ViewIds.textBoxQuantity)).setText(this.fragment.quantity);
                            ((EditText) this.fragment.findCachedViewById(ViewIds.textNote)).setText(this.fragment.note);
                            Picasso.get().load(this.fragment.imageUrl).into((ImageView) this.fragment.findCachedViewById(ViewIds.imageProduct), null);
                            // Storage type picks the spinner position: Fridge 0, Freezer 1, Pantry
                            // 2, Shopping List 3. The match is exact and case-sensitive.
                            switch (this.fragment.storageType) {
                                case "Pantry":
                                    ((Spinner) this.fragment.findCachedViewById(ViewIds.storageTypeSpinner)).setSelection(2);
                                    break;
                                case "Shopping List":
                                    ((Spinner) this.fragment.findCachedViewById(ViewIds.storageTypeSpinner)).setSelection(3);
                                    break;
                                case "Freezer":
                                    ((Spinner) this.fragment.findCachedViewById(ViewIds.storageTypeSpinner)).setSelection(1);
                                    break;
                                case "Fridge":
                                    ((Spinner) this.fragment.findCachedViewById(ViewIds.storageTypeSpinner)).setSelection(0);
                                    break;
                                // Any other storage type leaves the spinner selection unchanged.
                                default:
                                    break;
                            }
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        // Reached when the document did not map or had no name.
        Intrinsics.throwNpe();
        throw null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
