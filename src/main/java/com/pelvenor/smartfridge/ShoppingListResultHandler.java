/*
 * Turns a successful Firestore query result into one text block and pushes it to every given app
 * widget. The widget ids, context and manager are fixed at construction. When the query succeeds,
 * onSuccess builds a header followed by one line per item, or by a completion notice when the
 * query returned no documents. The same text is then applied to each id through
 * ShoppingListWidget.updateAppWidget.
 */
package com.pelvenor.smartfridge;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements the raw OnSuccessListener, so the result arrives as Object and is cast to
 * QuerySnapshot in onSuccess.
 */
public final class ShoppingListResultHandler<TResult> implements OnSuccessListener {
    /**
     * Every id in this array gets identical text, and an empty array means no widget is updated.
     */
    public final int[] appWidgetIds;
    public final Context context;
    public final AppWidgetManager appWidgetManager;

    public ShoppingListResultHandler(int[] appWidgetIds, Context context, AppWidgetManager appWidgetManager) {
        this.appWidgetIds = appWidgetIds;
        this.context = context;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public void onSuccess(Object result) {
        QuerySnapshot snapshot = (QuerySnapshot)result;
        StringBuilder messagelist = new StringBuilder("🛒 Shopping List: \n\n");
        // A null result throws a NullPointerException before any widget is touched.
        if (snapshot == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // The document count alone picks between the item list and the completion notice.
            int size = ((ArrayList)snapshot.getDocuments()).size();
            int index;
            if (size != 0) {
                // Each document is mapped to an Items object, and lines are appended in the order
                // the query returned them.
                Iterator iterator = ((ArrayList)snapshot.toObjects(Items.class)).iterator();

                while(iterator.hasNext()) {
                    Items item = (Items)iterator.next();
                    String quantity = item.getQuantity();
                    boolean hasQuantity;
                    // Only an exact empty string counts as no quantity, so a null quantity takes
                    // the quantity branch and is appended as the text null.
                    if (!Intrinsics.areEqual(quantity, "")) {
                        hasQuantity = true;
                    } else {
                        hasQuantity = false;
                    }

                    StringBuilder line;
                    String tail;
                    // Example: name Milk with quantity 2 gives the line ▫️Milk: 2, while name Eggs
                    // with an empty quantity gives ▫️Eggs.
                    if (hasQuantity) {
                        line = (new StringBuilder("▫️")).append(item.getName()).append(": ");
                        tail = item.getQuantity();
                    } else {
                        line = new StringBuilder("▫️");
                        tail = item.getName();
                    }

                    messagelist.append(line.append(tail).append("\n").toString());
                }

                byte start = 0;
                int count = this.appWidgetIds.length;

                for(index = start; index < count; ++index) {
                    int appWidgetId = this.appWidgetIds[index];
                    String message = messagelist.toString();
                    Intrinsics.checkExpressionValueIsNotNull(message, "messagelist.toString()");
                    ShoppingListWidget.updateAppWidget(this.context, this.appWidgetManager, appWidgetId, message);
                }

            } else {
                // With no documents, the header is followed only by this notice.
                messagelist.append("All done for today ✔");
                byte start = 0;
                int count = this.appWidgetIds.length;

                for(index = start; index < count; ++index) {
                    int appWidgetId = this.appWidgetIds[index];
                    String message = messagelist.toString();
                    Intrinsics.checkExpressionValueIsNotNull(message, "messagelist.toString()");
                    ShoppingListWidget.updateAppWidget(this.context, this.appWidgetManager, appWidgetId, message);
                }

            }
        }
    }
}
