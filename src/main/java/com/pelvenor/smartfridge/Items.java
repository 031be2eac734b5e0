/*
 * Holds one stored food item as mapped from Firestore documents by toObjects. It uses public
 * fields, a default no-argument constructor and getter/setter pairs whose names keep the
 * underscores of image_url and storage_type. equals and hashCode cover all nine fields, so two
 * items are equal only when every value matches, including done and note.
 */
package com.pelvenor.smartfridge;

import java.util.Date;
import java.util.Objects;

/** Used to create individual items. */
public final class Items {
    public String name = null;
    public String image_url = null;
    public String barcode = null;
    /**
     * May be null; the card adapter then shows an empty date and hides the freezer button.
     */
    public Date date = null;
    /**
     * Used as the name of the Firestore collection that holds this item when the card adapter
     * marks it done, with id as the document id within it.
     */
    public String storage_type = null;
    public String id = null;
    /**
     * Kept as text and shown on the card as it is, with no numeric parsing.
     */
    public String quantity = null;
    public boolean done = false;
    public String note = null;

    @Override
    public boolean equals(Object o) {
        // A different object counts as equal only if it is an Items, so null and other types
        // return false.
        if (this != o) {
            if (o instanceof Items) {
                Items items = (Items) o;
                if (Objects.equals(name, items.name) && Objects.equals(image_url, items.image_url)
                        && Objects.equals(barcode, items.barcode) && Objects.equals(date, items.date)
                        && Objects.equals(storage_type, items.storage_type) && Objects.equals(id, items.id)
                        && Objects.equals(quantity, items.quantity) && done == items.done
                        && Objects.equals(note, items.note)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getBarcode() {
        return barcode;
    }

    public final Date getDate() {
        return date;
    }

    public final boolean getDone() {
        return done;
    }

    public final String getId() {
        return id;
    }

    public final String getImage_url() {
        return image_url;
    }

    public final String getName() {
        return name;
    }

    public final String getNote() {
        return note;
    }

    public final String getQuantity() {
        return quantity;
    }

    public final String getStorage_type() {
        return storage_type;
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's hash, using 0 for null, and multiplies by 31. With every
        // field null and done false the result is 0; with only done true it is 1 * 31 = 31.
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (result + (image_url != null ? image_url.hashCode() : 0)) * 31;
        result = (result + (barcode != null ? barcode.hashCode() : 0)) * 31;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        result = (result + (storage_type != null ? storage_type.hashCode() : 0)) * 31;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        result = (result + (quantity != null ? quantity.hashCode() : 0)) * 31;
        result = (result + (done ? 1 : 0)) * 31;
        return result + (note != null ? note.hashCode() : 0);
    }

    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public final void setDate(Date date) {
        this.date = date;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public final void setStorage_type(String storage_type) {
        this.storage_type = storage_type;
    }

    @Override
    public String toString() {
        return "Items(name=" + name + ", image_url=" + image_url + ", barcode=" + barcode
                + ", date=" + date + ", storage_type=" + storage_type + ", id=" + id
                + ", quantity=" + quantity + ", done=" + done + ", note=" + note + ")";
    }
}
