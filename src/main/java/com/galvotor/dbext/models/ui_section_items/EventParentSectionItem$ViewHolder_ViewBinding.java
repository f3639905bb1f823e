/*
 * ButterKnife view binding for EventParentSectionItem.ViewHolder: the constructor finds the parent
 * event title TextView in the source view and stores it on the holder, and unbind clears it again.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvotor.R;

public class EventParentSectionItem$ViewHolder_ViewBinding implements Unbinder {
  private EventParentSectionItem.ViewHolder target;

  @UiThread
  public EventParentSectionItem$ViewHolder_ViewBinding(EventParentSectionItem.ViewHolder target,
      View source) {
    this.target = target;

    target.parentEventTitleView = Utils.findRequiredViewAsType(source, R.id.parent_event_title, "field 'parentEventTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventParentSectionItem.ViewHolder target = this.target;
    // unbind may be called only once; a second call throws because the target has already been
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentEventTitleView = null;
  }
}
