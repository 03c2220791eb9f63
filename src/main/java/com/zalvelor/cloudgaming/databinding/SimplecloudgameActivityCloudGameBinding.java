/*
 * Abstract binding for the simplecloudgame_activity_cloud_game layout. It exposes the layout's
 * fragment container FrameLayout and sidebar ComposeView as non-null fields. Every static inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or bind with that layout id. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). A concrete subclass fills the
 * two fields from the views it has already mapped.
 */
package com.zalvelor.cloudgaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvelor.cloudgaming.R;

public abstract class SimplecloudgameActivityCloudGameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ComposeView sidebarComposeView;

  /**
   * The views arrive already found. The local field count goes to ViewDataBinding, which uses it
   * to size its observable-field tracking.
   */
  protected SimplecloudgameActivityCloudGameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer, ComposeView sidebarComposeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.sidebarComposeView = sidebarComposeView;
  }

  @NonNull
  public static SimplecloudgameActivityCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplecloudgameActivityCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument makes inflateInternal return this binding type for the given layout id,
    // with no cast.
    return ViewDataBinding.<SimplecloudgameActivityCloudGameBinding>inflateInternal(inflater, R.layout.simplecloudgame_activity_cloud_game, root, attachToRoot, component);
  }

  @NonNull
  public static SimplecloudgameActivityCloudGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplecloudgameActivityCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's XML layout parameters are not resolved against any parent.
    return ViewDataBinding.<SimplecloudgameActivityCloudGameBinding>inflateInternal(inflater, R.layout.simplecloudgame_activity_cloud_game, null, false, component);
  }

  @NonNull
  public static SimplecloudgameActivityCloudGameBinding bind(@NonNull View view) {
    // The view passed in should be the root of a tree inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplecloudgameActivityCloudGameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because bind resolves the binding class from this layout id.
    return (SimplecloudgameActivityCloudGameBinding)bind(component, view, R.layout.simplecloudgame_activity_cloud_game);
  }
}
