/*
 * Concrete binding for the fragment layout. The constructor maps the view tree into a two-slot
 * array: slot 1 feeds gameContainer and slot 0 is the root ConstraintLayout. With no binding
 * expressions in the layout, the dirty flag only marks a pending rebind, which executeBindings
 * clears without touching any view.
 */
package com.zalvelor.cloudgaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvelor.cloudgaming.R;

public class SimplecloudgameFragmentCloudGameBindingImpl extends SimplecloudgameFragmentCloudGameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // gameContainer is mapped to slot 1; slot 0 is the root.
    sViewsWithIds.put(R.id.gameContainer, 1);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public SimplecloudgameFragmentCloudGameBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Size 2 holds the root and the single id-mapped container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SimplecloudgameFragmentCloudGameBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[1]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Removes the tag that mapping read from the root before setRootTag stores this binding on the
    // root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single flag bit; a nonzero value means a rebind is pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout has no observable fields, so this never asks for a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports success for any id while storing nothing, since no variables exist.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 is all a rebind does here; hasPendingBindings then returns false.
      mDirtyFlags = 0;
    }
    // no data binding expressions
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
