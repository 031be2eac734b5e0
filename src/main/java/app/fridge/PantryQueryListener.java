package app.fridge;

import com.pelvenor.smartfridge.Items;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/*
    PantryQueryListener adds the pantry items dated today to the notification text,
    then queries the shopping list
 */
public final class PantryQueryListener<TResult> implements b.d.b.b.o.f_2 {

    /**
     * Middle step of the reminder chain: it adds the pantry items due today, then queries the
     * shopping list.
     */
    public final ReminderQueryListener parent;
    
    public PantryQueryListener(ReminderQueryListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(Object o) {
        b.d.d.r.a0 documents2 = (b.d.d.r.a0) o;
        if (documents2.c().size() != 0) {
            ((StringBuilder) parent.capture.holder.d).append("\ud83e\udd6b  Pantry: \n");
            ArrayList<Items> list = (ArrayList<Items>) documents2.h(Items.class);   // store all items from the query in an arraylist
            for (Items i : list) {                                                                      // for each item in the query...
                // The difference is in milliseconds, and DAYS.convert truncates toward zero. An
                // item between 24 hours before and 24 hours after the stored time counts as day 0;
                // for example a 23-hour difference gives 0.
                final long diff = i.getDate().getTime() - parent.capture.today.getTime();               // get the time difference of the items date minus todays date
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) == 0) {                          // if the item's date is today...
                    ((StringBuilder) parent.capture.holder.d).append("     \u25ab\ufe0f" +
                            i.getName() + "\n");  // append the name and a newline to the shoppinglist string
                }
            }
        }
        b.d.d.r.y shoppingList = parent.capture.db.a("users")
                .k(parent.capture.userId)                                                            // personal shopping list
                .a("Shopping List");
        // Group membership takes priority: an empty groupId keeps the personal list, and any other
        // value uses the group's list instead.
        if (!"".equals(parent.capture.groupId)) {                                              // if the user is part of a group...
            shoppingList = parent.capture.db.a("groups")
                    .k(parent.capture.groupId)                                                      // group shopping list
                    .a("Shopping List");
        }
        // Only entries whose done field is false are fetched; the notification is built only if
        // this query succeeds.
        b.d.b.b.o.i_2<b.d.d.r.a0> query3 = shoppingList
                .i(b.d.d.r.k_2.a("done"), b.d.d.r.j0.t.a.EQUAL, false)                             // filter to only have the items that are not done yet
                .c();
        ((b.d.b.b.o.i0) query3).g(b.d.b.b.o.k_2.a,
                new ReminderNotificationListener<>(this));
    }
}
