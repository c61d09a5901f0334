/*
 * ViewBinding holding one ConstraintLayout, which getRoot returns as the root view; there are no
 * other bound views.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintPanelBinding implements ViewBinding {
  public final ConstraintLayout cl;

  public ConstraintPanelBinding(ConstraintLayout cl) {
    this.cl = cl;
  }

  @Override
  public final View getRoot() {
    return this.cl;
  }
}
