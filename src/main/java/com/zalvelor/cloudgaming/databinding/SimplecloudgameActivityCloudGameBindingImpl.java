/*
 * Concrete binding for the activity layout. The constructor maps the view tree into a three-slot
 * array. Slots 1 and 2 go to the parent fields, and slot 0 is kept as the root ConstraintLayout.
 * The layout has no binding expressions. The dirty flag only records that a rebind is pending, and
 * executeBindings just clears it.
 */
package com.zalvelor.cloudgaming.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvelor.cloudgaming.R;

public class SimplecloudgameActivityCloudGameBindingImpl extends SimplecloudgameActivityCloudGameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentContainer, 1);
    sViewsWithIds.put(R.id.sidebarComposeView, 2);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public SimplecloudgameActivityCloudGameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 3 covers the root plus the two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SimplecloudgameActivityCloudGameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[1]
      , (androidx.compose.ui.platform.ComposeView) bindings[2]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that view mapping read from the root, then setRootTag stores this binding on
    // the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag in use; any nonzero value means a rebind is pending.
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
    // There are no observable fields, so no change ever needs a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any id is accepted and ignored because the layout declares no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag makes hasPendingBindings return false until the next invalidateAll.
      mDirtyFlags = 0;
    }
    // no data binding expressions
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
