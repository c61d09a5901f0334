/*
 * Wraps a single ConstraintLayout as a ViewBinding; getRoot hands back that same layout, so the
 * binding exposes no child views.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
  public final ConstraintLayout cnl;

  public ConstraintRootBinding(ConstraintLayout cnl) {
    this.cnl = cnl;
  }

  @Override
  public final View getRoot() {
    return this.cnl;
  }
}
