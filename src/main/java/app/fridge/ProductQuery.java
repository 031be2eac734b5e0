package app.fridge;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

/**
 * Rewarded-ad callback holding the fragment and the name of the action to run once the reward is
 * earned; both are fixed at construction.
 */
public final class ProductQuery extends RewardedAdCallback {

    public final GroupFragment reference;
    public final String name;

    public ProductQuery(GroupFragment reference, String name) {
        this.reference = reference;
        this.name = name;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        switch (name) {
            case "generate": reference.generateInviteCode(); break;
            case "join": reference.joinGroup(); break;
            case "leave": reference.leaveGroup(); break;
            case "create": reference.createGroup(); break;
        }
    }
}
