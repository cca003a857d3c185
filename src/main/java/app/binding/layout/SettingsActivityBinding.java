/*
 * Data binding for a settings screen that has no variables. A static table maps view ids to slots
 * in a bindings array, the constructor hands five slots to the base class and keeps slot 0 as the
 * root layout, and one dirty flag drives rebinding. executeBindings only clears that flag, because
 * there is nothing to bind.
 */
package app.binding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huaweitravel.aiyowei.R;
import com.dalterio.psnger.business.common.view.TitleBarView;

public class SettingsActivityBinding extends ActivityBindingBase {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  public final LinearLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot that the second constructor reads; slot 0 is the root layout, so
    // six slots are needed in all.
    sViewsWithIds.put(R.id.titlebar_root, 1);
    sViewsWithIds.put(R.id.btn_about_us, 2);
    sViewsWithIds.put(R.id.btn_law, 3);
    sViewsWithIds.put(R.id.btn_close_account, 4);
    sViewsWithIds.put(R.id.btn_logout, 5);
  }

  /**
   * Starting at -1 (every bit set) makes the binding report pending work until the first
   * executeBindings.
   */
  public long dirtyFlags = -1;

  public SettingsActivityBinding(DataBindingComponent bindingComponent, View root) {
    // 6 is the length of the array that mapBindings fills: the root plus the five ids registered
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public SettingsActivityBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // 0 observed local fields, which matches onFieldChange reacting to none.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[4]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[5]
        , (TitleBarView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag and schedules the first binding pass as soon as the binding is constructed.
    markDirtyAndRebind();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0 ;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    markDirtyAndRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is reported as not handled.
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public void markDirtyAndRebind() {
    synchronized(this) {
      dirtyFlags = 0x1l;
    }
    requestRebind();
  }
}
