/*
 * Drives a home-screen widget that lists unfinished shopping items. Each update reads the Firebase
 * signed-in user, then the sb flag and gid string from the smartfridgePrefs preferences, to choose
 * between the notice and a Firestore query. The query runs asynchronously.
 * ShoppingListResultHandler receives the snapshot on the main thread and calls updateAppWidget
 * back for every widget id, so widgets keep their previous content until a result arrives.
 * updateAppWidget is the single place that builds and applies the widget views, for both the
 * notice and the list.
 */
package com.pelvenor.smartfridge;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import kotlin.jvm.internal.Intrinsics;

/**
 * Widget provider that shows the open shopping-list items on every widget, or a fixed notice when
 * no user is signed in or the "sb" preference is false.
 */
public final class ShoppingListWidget extends AppWidgetProvider {
    /**
     * Shown both when nobody is signed in and when the sb flag is false.
     */
    private static final String NOTICE = "This is subscriber only, sorry. If you are subscribed, please sign in, relaunch the application and recreate the widget. Thanks!";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each argument is checked for null, and any null one throws before Firebase or any widget
        // is touched.
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        } else if (appWidgetManager == null) {
            Intrinsics.throwNpe("appWidgetManager");
            throw null;
        } else if (appWidgetIds == null) {
            Intrinsics.throwNpe("appWidgetIds");
            throw null;
        } else {
            FirebaseAuth instance = FirebaseAuth.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAuth.getInstance()");
            FirebaseUser currentUser = instance.getCurrentUser();
            // With no signed-in user every widget shows the notice that asks to sign in.
            if (currentUser == null) {
                for (int appWidgetId : appWidgetIds) {
                    updateAppWidget(context, appWidgetManager, appWidgetId, NOTICE);
                }
            } else {
                Intrinsics.checkExpressionValueIsNotNull(currentUser, "FirebaseAuth.getInstance().currentUser!!");
                String uid = currentUser.getUid();
                Intrinsics.checkExpressionValueIsNotNull(uid, "FirebaseAuth.getInstance().currentUser!!.uid");
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences prefs = context.getSharedPreferences("smartfridgePrefs", 0);
                String groupId;
                Boolean subscribed;
                boolean noGroup;
                if (prefs != null) {
                    // A missing sb key reads as false, which leads to the notice branch below.
                    subscribed = prefs.getBoolean("sb", false);
                } else {
                    subscribed = null;
                }

                if (subscribed == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (subscribed) {
                    if (prefs != null) {
                        // A missing gid key reads as the empty string, which keeps the user's own
                        // list.
                        groupId = prefs.getString("gid", "");
                    } else {
                        groupId = null;
                    }

                    if (groupId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        Intrinsics.checkExpressionValueIsNotNull(groupId, "prefs?.getString(\"gid\", \"\")!!");
                        FirebaseFirestore db = FirebaseFirestore.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(db, "FirebaseFirestore.getInstance()");
                        // Default path is users/uid/Shopping List, used unless a group id is
                        // stored.
                        CollectionReference userShoppingList = db.collection("users").document(uid).collection("Shopping List");
                        Intrinsics.checkExpressionValueIsNotNull(userShoppingList, "db.collection(\"users\").d…llection(\"Shopping List\")");
                        CollectionReference dbRefShopping = userShoppingList;
                        // Example: a gid of "" keeps the user path, while a gid of g1 switches the
                        // query to groups/g1/Shopping List.
                        if (Intrinsics.areEqual(groupId, "")) {
                            noGroup = true;
                        } else {
                            noGroup = false;
                        }

                        // A stored group id switches to the group's shared list
                        CollectionReference groupShoppingList;
                        if (!noGroup) {
                            groupShoppingList = db.collection("groups").document(groupId).collection("Shopping List");
                            Intrinsics.checkExpressionValueIsNotNull(groupShoppingList, "db.collection(\"groups\").…llection(\"Shopping List\")");
                            dbRefShopping = groupShoppingList;
                        }

                        // Fetches only entries whose done field equals false, so documents without
                        // that field are not returned.
                        Task<QuerySnapshot> task = dbRefShopping.whereEqualTo("done", Boolean.valueOf(false)).get();
                        ShoppingListResultHandler listener = new ShoppingListResultHandler(appWidgetIds, context, appWidgetManager);
                        if (task == null) {
                            throw null;
                        } else {
                            // Only success is handled, so after a failed query the widgets keep
                            // whatever they showed before.
                            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                            Intrinsics.checkExpressionValueIsNotNull(task, "dbRefShopping.whereEqual\u2026          }\n            }");
                        }
                    }
                } else {
                    // Subscription flag is off, so every widget gets the notice.
                    byte start = 0;
                    int count = appWidgetIds.length;

                    for(int index = start; index < count; ++index) {
                        int appWidgetId = appWidgetIds[index];
                        updateAppWidget(context, appWidgetManager, appWidgetId, NOTICE);
                    }

                }
            }
        }
    }

    /**
     * Shows the text on one widget; tapping it opens the shopping list in MainActivity.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String text) {
        // Each call builds a fresh RemoteViews, which replaces the widget's whole view.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shopping_list_widget);
        views.setTextViewText(R.id.appwidget_text, text);
        Intent intent = new Intent(context, MainActivity.class).putExtra("fragment", "shoppinglist");
        // Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent whose
        // extras are refreshed on each call.
        views.setOnClickPendingIntent(R.id.appwidget_text, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onEnabled(Context context) {
        // Only validates the argument, because enabling the first widget needs no setup here.
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Only validates the argument, because removing the last widget leaves nothing to clean up
        // here.
        if (context == null) {
            Intrinsics.throwNpe("context");
            throw null;
        }
    }
}
