/*
 * Wires FeedbackActivity's views. bind finds each required view by id in source and assigns it to
 * the field of the same name on target. The back arrow and the submit view both pass clicks to
 * target.onClick through debouncing listeners that ignore rapid repeat taps. unbind nulls all
 * seven fields, so the activity no longer holds them, but it leaves the listeners attached.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wellebex.hyjj.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found once here serves both as the field value and as the click source.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text fields, counters and grid get no listener here; FeedbackActivity attaches its own
    // text watcher and grid adapter.
    target.et_feedback = finder.castView(finder.findRequiredView(source, R.id.et_feedback, "field 'et_feedback'"), R.id.et_feedback, "field 'et_feedback'");
    target.num_for_words = finder.castView(finder.findRequiredView(source, R.id.num_for_words, "field 'num_for_words'"), R.id.num_for_words, "field 'num_for_words'");
    target.num_for_pic = finder.castView(finder.findRequiredView(source, R.id.num_for_pic, "field 'num_for_pic'"), R.id.num_for_pic, "field 'num_for_pic'");
    target.grid_view = finder.castView(finder.findRequiredView(source, R.id.grid_view, "field 'grid_view'"), R.id.grid_view, "field 'grid_view'");
    target.et_contact = finder.castView(finder.findRequiredView(source, R.id.et_contact, "field 'et_contact'"), R.id.et_contact, "field 'et_contact'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.et_feedback = null;
    target.num_for_words = null;
    target.num_for_pic = null;
    target.grid_view = null;
    target.et_contact = null;
    target.submit = null;
  }
}
