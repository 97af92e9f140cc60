/*
 * Callback that receives the list of rewards granted to the user.
 */
package fenronor.elephant.step.scent;

import fenronor.elephant.step.scent.Models.BMReward;

import java.util.List;

public interface IRewardsListener {
	void onRewarded(List<BMReward> rewards);
}
