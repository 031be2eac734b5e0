package com.pelvenor.smartfridge;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

import b.d.b.b.o.i0;
import b.d.b.b.o.i_2;
import b.d.d.l.k0.n0;
import b.d.d.l.s;
import b.d.d.r.a0;
import b.d.d.r.j0.t;
import b.d.d.r.k0.d;
import b.d.d.r.k_2;
import b.d.d.r.m_2;
import b.d.d.r.y;

import com.google.firebase.auth.FirebaseAuth;

import k.l.b.f_2;

/**
 * Widget provider that shows the open shopping-list items on every widget, or a fixed notice when
 * the "sb" preference is false.
 */
public final class ShoppingListWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null argument ends the update with an exception, so no widget is redrawn.
        if (context == null) {
            f_2.e("context");
            throw null;
        } else if (appWidgetManager == null) {
            f_2.e("appWidgetManager");
            throw null;
        } else if (appWidgetIds == null) {
            f_2.e("appWidgetIds");
            throw null;
        } else {
            FirebaseAuth instance = FirebaseAuth.getInstance();
            f_2.b(instance, "FirebaseAuth.getInstance()");
            s currentUser = instance.f;
            // With no signed-in user the update throws before any widget changes.
            if (currentUser == null) {
                f_2.d();
                throw null;
            } else {
                f_2.b(currentUser, "FirebaseAuth.getInstance().currentUser!!");
                String user_id = ((n0) currentUser).e.d;
                f_2.b(user_id, "FirebaseAuth.getInstance().currentUser!!.uid");
                SharedPreferences prefs = context.getSharedPreferences("smartfridgePrefs", 0);
                String groupId;
                Boolean subscribed;
                boolean noGroup;
                if (prefs != null) {
                    subscribed = prefs.getBoolean("sb", false);
                } else {
                    subscribed = null;
                }

                // Without a preferences object, subscribed stays null and the update throws here.
                if (subscribed == null) {
                    f_2.d();
                    throw null;
                } else if (subscribed) {
                    if (prefs != null) {
                        // An absent "gid" reads as "", which keeps the user's own list.
                        groupId = prefs.getString("gid", "");
                    } else {
                        groupId = null;
                    }

                    if (groupId == null) {
                        f_2.d();
                        throw null;
                    } else {
                        f_2.b(groupId, "prefs?.getString(\"gid\", \"\")!!");
                        m_2 db = m_2.b();
                        f_2.b(db, "FirebaseFirestore.getInstance()");
                        y userShoppingList = db.a("users").k(user_id).a("Shopping List");
                        f_2.b(userShoppingList, "db.collection(\"users\").d…llection(\"Shopping List\")");
                        y dbRefShopping = userShoppingList;
                        // Only an exact empty string means no group; any other value, even blank
                        // spaces, is used as a group id.
                        if (f_2.a(groupId, "")) {
                            noGroup = true;
                        } else {
                            noGroup = false;
                        }

                        // A stored group id switches to the group's shared list
                        y groupShoppingList;
                        if (!noGroup) {
                            groupShoppingList = db.a("groups").k(groupId).a("Shopping List");
                            f_2.b(groupShoppingList, "db.collection(\"groups\").…llection(\"Shopping List\")");
                            dbRefShopping = groupShoppingList;
                        }

                        // Only documents whose "done" field equals false are fetched; the query
                        // completes later, so widgets are redrawn in the handler, not before
                        // onUpdate returns.
                        i_2<a0> task = dbRefShopping.i(k_2.a("done"), t.a.EQUAL, Boolean.valueOf(false)).c();
                        // The handler keeps these ids, context and manager so it can draw once the
                        // result arrives.
                        ShoppingListResultHandler listener = new ShoppingListResultHandler(appWidgetIds, context, appWidgetManager);
                        i0 taskImpl = (i0) task;
                        if (taskImpl == null) {
                            throw null;
                        } else {
                            taskImpl.g(b.d.b.b.o.k_2.a, listener);
                            f_2.b(taskImpl, "dbRefShopping.whereEqual\u2026          }\n            }");
                        }
                    }
                } else {
                    // No query runs for non-subscribers; each widget id gets the same notice.
                    byte start = 0;
                    int count = appWidgetIds.length;

                    for(int index = start; index < count; ++index) {
                        int appWidgetId = appWidgetIds[index];
                        d.x0(context, appWidgetManager, appWidgetId, "This is subscriber only, sorry. If you are subscribed, please sign in, relaunch the application and recreate the widget. Thanks!");
                    }

                }
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        if (context == null) {
            f_2.e("context");
            throw null;
        }
    }

    @Override
    public void onDisabled(Context context) {
        if (context == null) {
            f_2.e("context");
            throw null;
        }
    }
}
