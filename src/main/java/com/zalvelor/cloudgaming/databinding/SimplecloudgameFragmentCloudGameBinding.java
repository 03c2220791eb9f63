/*
 * Abstract binding for the simplecloudgame_fragment_cloud_game layout. Its only exposed view is
 * the non-null gameContainer FrameLayout. The static inflate and bind overloads resolve to
 * ViewDataBinding.inflateInternal or bind with that layout id. Versions without a component fall
 * back to DataBindingUtil.getDefaultComponent(). The subclass receives the container already found
 * by view mapping and passes it in through the constructor.
 */
package com.zalvelor.cloudgaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvelor.cloudgaming.R;

public abstract class SimplecloudgameFragmentCloudGameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout gameContainer;

  /**
   * The local field count is forwarded so ViewDataBinding can size its observable-field tracking.
   */
  protected SimplecloudgameFragmentCloudGameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout gameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameContainer = gameContainer;
  }

  @NonNull
  public static SimplecloudgameFragmentCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the tree is added to root. Otherwise root only provides layout
    // parameters, or none when null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplecloudgameFragmentCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which binding class inflateInternal creates and returns.
    return ViewDataBinding.<SimplecloudgameFragmentCloudGameBinding>inflateInternal(inflater, R.layout.simplecloudgame_fragment_cloud_game, root, attachToRoot, component);
  }

  @NonNull
  public static SimplecloudgameFragmentCloudGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplecloudgameFragmentCloudGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's XML layout parameters are not applied against a
    // parent.
    return ViewDataBinding.<SimplecloudgameFragmentCloudGameBinding>inflateInternal(inflater, R.layout.simplecloudgame_fragment_cloud_game, null, false, component);
  }

  @NonNull
  public static SimplecloudgameFragmentCloudGameBinding bind(@NonNull View view) {
    // Expects the root view of a tree inflated from this fragment layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SimplecloudgameFragmentCloudGameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the binding class is chosen from this layout id.
    return (SimplecloudgameFragmentCloudGameBinding)bind(component, view, R.layout.simplecloudgame_fragment_cloud_game);
  }
}
