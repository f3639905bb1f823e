/*
 * Looks up the three views of a library list row by id, stores them in the holder's name, logo and
 * type fields, and clears those fields again on unbind. Each lookup fails when the id is missing
 * or the view has another type, and the message names the field.
 */
package com.galvotor.binders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class LibraryDataBinder$ViewHolder_ViewBinding implements Unbinder {
  private LibraryDataBinder.ViewHolder target;

  @UiThread
  public LibraryDataBinder$ViewHolder_ViewBinding(LibraryDataBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.collateral_name, "field 'name'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.collateral_logo, "field 'logo'", ImageView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.collateral_type, "field 'type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryDataBinder.ViewHolder target = this.target;
    // Unbind works only once, because target is set to null here and a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.logo = null;
    target.type = null;
  }
}
