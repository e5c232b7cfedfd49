package defaultpackage;

import android.content.Context;

/**
 * A negating condition. Matches when the observed value is false.
 *
 */
public class NegatingCondition extends StateCondition {

  public NegatingCondition(Context context) {
		super(StateTrackers.getInstance(context).getTracker());
	}

	@Override
	boolean checkState(TaskSpec state){
    return state.constraints.requiresState();
  }

  @Override
  boolean matches(Object jobj){
    return invert((Boolean)jobj);
  }

  boolean invert(Boolean b){
	  return !b;
  }
}
