/*
 * ButterKnife binding that finds the button with id update in an UpdateAppActivity's views and
 * assigns it to the activity's update field. unbind clears that field and the stored activity, and
 * a second unbind throws IllegalStateException.
 */
package in.sydeza.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.sydeza.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  @UiThread
  public UpdateAppActivity_ViewBinding(UpdateAppActivity target) {
    // Without an explicit view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAppActivity_ViewBinding(UpdateAppActivity target, View source) {
    this.target = target;

    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.update = null;
  }
}
